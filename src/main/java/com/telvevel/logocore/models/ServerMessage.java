package com.telvevel.logocore.models;

import java.io.Serializable;

/**
 * A message the game's server sends to players. code 1011 points at an app update; action
 * "exitMp" asks the app to leave multiplayer.
 */
public class ServerMessage implements Serializable {
    private int code;
    private String title;
    private String message;
    private String action = "";

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }
}
