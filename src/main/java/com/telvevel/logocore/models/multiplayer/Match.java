/*
 * A read-only description of one match on the game's server. Each of its five fields has a getter
 * and none has a setter, and the class is Serializable, so subclasses such as OpponentMatch can be
 * written with Java serialization too.
 */
package com.telvevel.logocore.models.multiplayer;

import java.io.Serializable;

/**
 * A match on the game's server. createdBy is null for a random (quick) match.
 */
public class Match implements Serializable {
    private String id;
    private String createdBy;
    private boolean playable;
    private int size;
    private String status;

    public String getId() {
        return id;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public boolean isPlayable() {
        return playable;
    }

    public int getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Prints all five fields; for a random match the text shows createdBy=null.
        return "Match{id=" + id + ", createdBy=" + createdBy + ", status=" + status + ", size=" + size
                + ", playable=" + playable + "}";
    }
}
