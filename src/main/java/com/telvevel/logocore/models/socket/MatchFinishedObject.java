package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.OpponentMatch;

import java.io.Serializable;

/**
 * Sent when a match has ended, with the match's final state.
 */
public class MatchFinishedObject implements Serializable {
    private OpponentMatch match;

    public OpponentMatch getOpponentMatch() {
        return match;
    }
}
