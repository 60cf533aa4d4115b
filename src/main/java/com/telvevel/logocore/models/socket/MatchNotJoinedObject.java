package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.Match;

/**
 * Sent when a match could not be joined. reason is alreadyPlayed, full or empty; then the
 * match's status tells why.
 */
public class MatchNotJoinedObject {
    private Match match;
    private String reason = "";

    public Match getMatch() {
        return match;
    }

    public String getReason() {
        return reason;
    }
}
