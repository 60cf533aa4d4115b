/*
 * Carries a match and the player behind it to the invite screens, tagged with its kind. A plain
 * invite comes from the no-argument or two-argument constructor; an opponent-joined notice is
 * built from an OpponentJoinedObject.
 */
package com.telvevel.logocore.models.socket;

import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;

import java.io.Serializable;

/**
 * An invitation to a match created by another player, or the notice that an opponent joined the
 * user's match.
 */
public class MatchInviteObject implements Serializable {
    public enum InvitationType {
        DEFAULT_MATCH_INVITE,
        OPPONENT_JOINED
    }

    private OpponentMatch match;
    private MPPlayer creator;
    /**
     * The default makes both the no-argument and the two-argument constructor yield a plain
     * invite.
     */
    private InvitationType invitationType = InvitationType.DEFAULT_MATCH_INVITE;

    public MatchInviteObject() {
    }

    public MatchInviteObject(OpponentMatch match, MPPlayer creator) {
        this.match = match;
        this.creator = creator;
    }

    /**
     * The player who joined takes the creator slot. joined must be non-null, or the first getter
     * call throws.
     */
    public MatchInviteObject(OpponentJoinedObject joined) {
        this.match = joined.getMatch();
        this.creator = joined.getPlayer();
        this.invitationType = InvitationType.OPPONENT_JOINED;
    }

    public OpponentMatch getOpponentMatch() {
        return match;
    }

    public MPPlayer getCreator() {
        return creator;
    }

    public InvitationType getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(InvitationType invitationType) {
        this.invitationType = invitationType;
    }
}
