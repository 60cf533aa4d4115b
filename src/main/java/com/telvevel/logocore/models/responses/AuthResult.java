package com.telvevel.logocore.models.responses;

import com.telvevel.logocore.models.user.User;

/**
 * The game server's answer to a login: the session token for later requests and the player.
 */
public class AuthResult {
    private String authToken;
    private User user;

    public String getAuthToken() {
        return authToken;
    }

    public User getUser() {
        return user;
    }
}
