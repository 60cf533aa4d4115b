/*
 * Sent with a match's players; getOpponents removes the user from them.
 */
package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;

import java.util.ArrayList;

/**
 * Sent when the players of a match are known.
 */
public class MatchJoinedObject {
    private Match match;
    private ArrayList<MPPlayer> players = new ArrayList<>();

    public Match getMatch() {
        return match;
    }

    public ArrayList<MPPlayer> getPlayers() {
        return players;
    }

    public ArrayList<MPPlayer> getOpponents(String userId) {
        return without(players, userId);
    }

    /**
     * Shared with GameObject.getOpponents. Example: players with ids u1, u2 and userId u1 give
     * [u2]. A player with a null id is always kept, and a null userId keeps everyone.
     */
    static ArrayList<MPPlayer> without(ArrayList<MPPlayer> players, String userId) {
        ArrayList<MPPlayer> opponents = new ArrayList<>();
        for (MPPlayer player : players) {
            if (player.getId() == null || !player.getId().equals(userId)) {
                opponents.add(player);
            }
        }
        return opponents;
    }
}
