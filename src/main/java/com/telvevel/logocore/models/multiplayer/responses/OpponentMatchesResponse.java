/*
 * Carries the server's opponent matches list and hands it out typed as plain matches.
 */
package com.telvevel.logocore.models.multiplayer.responses;

import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;

import java.util.ArrayList;

/**
 * The server's answer to an opponent matches request.
 */
public class OpponentMatchesResponse {
    private ArrayList<OpponentMatch> matches = new ArrayList<>();

    public ArrayList<Match> getMatches() {
        // Builds a new list on each call, widened to Match.
        return new ArrayList<>(matches);
    }
}
