package com.telvevel.logocore.models.responses;

import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.user.User;

/**
 * The user and multiple-choice game data the server holds after a user sync.
 */
public class MCGameDataResponse {
    private User user;
    private MCGameData data;

    public User getUser() {
        return user;
    }

    public MCGameData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MCGameDataResponse{user=" + user + ", data=" + data + "}";
    }
}
