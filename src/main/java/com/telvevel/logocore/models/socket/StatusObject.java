package com.telvevel.logocore.models.socket;

/**
 * A player's online status: Online, Offline or Busy.
 */
public class StatusObject {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
