package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One game of a match as played on this device: its type, its players and its logos by round.
 */
public class GameObject implements Serializable {
    private MatchWaitFragment.MatchType matchType;
    private ArrayList<MPPlayer> players = new ArrayList<>();
    private ArrayList<LogoObject> logos = new ArrayList<>();

    public void setMatchType(MatchWaitFragment.MatchType matchType) {
        this.matchType = matchType;
    }

    public ArrayList<MPPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<MPPlayer> players) {
        this.players = players;
    }

    public ArrayList<LogoObject> getLogos() {
        return logos;
    }

    public void setLogos(ArrayList<LogoObject> logos) {
        this.logos = logos;
    }

    /**
     * Every player but the one with the given id.
     */
    public ArrayList<MPPlayer> getOpponents(String userId) {
        return MatchJoinedObject.without(players, userId);
    }
}
