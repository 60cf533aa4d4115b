package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;

/**
 * Sent to a match's creator when an invited player has joined and played it.
 */
public class OpponentJoinedObject {
    private OpponentMatch match;
    private MPPlayer player;

    public OpponentMatch getMatch() {
        return match;
    }

    public MPPlayer getPlayer() {
        return player;
    }
}
