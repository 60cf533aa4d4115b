package com.telvevel.logocore.views.multiplayer.lobby;

/**
 * Tags of the fragments inside the multiplayer lobby.
 */
public class LobbyTags {
    public static final String MATCHES = "lobby_matches";
}
