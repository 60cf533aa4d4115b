package com.telvevel.logocore.models;

/**
 * An error the game's server reports over the socket. action is "none" or "exitMp".
 */
public class Error {
    private String friendlyMessage;
    private String action = "none";

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    public String getAction() {
        return action;
    }
}
