package com.telvevel.logocore.models.socket;

import java.io.Serializable;

/**
 * A match created on request, ready for friends to be invited: its id and its invite link.
 */
public class ChallengeRequestObject implements Serializable {
    public interface InviteLinkCallback {
        void onInviteLink(String link);
    }

    private String matchId;
    private String inviteLink;

    public String getMatchId() {
        return matchId;
    }

    public void getInviteLink(InviteLinkCallback callback) {
        callback.onInviteLink(inviteLink);
    }
}
