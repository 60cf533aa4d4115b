package com.telvevel.logocore.models.multiplayer;

/**
 * A friend of the user that can be challenged to a match.
 */
public class MPFriend extends MPPlayer {
    public MPFriend(String id, String name, String picture) {
        super(id, name, picture);
    }
}
