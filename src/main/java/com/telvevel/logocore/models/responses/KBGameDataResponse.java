package com.telvevel.logocore.models.responses;

import com.telvevel.logocore.models.sync.KBGameData;
import com.telvevel.logocore.models.user.User;

/**
 * The user and keyboard-mode game data the server holds after a user sync.
 */
public class KBGameDataResponse {
    private User user;
    private KBGameData data;

    public User getUser() {
        return user;
    }

    public KBGameData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "KBGameDataResponse{user=" + user + ", data=" + data + "}";
    }
}
