/*
 * Builds its texts from a MatchCancelObject in the arguments: the player's name, or a default name
 * when none is attached, placed in one of two messages, with a single OK button.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.socket.MatchCancelObject;

/**
 * Tells the creator of a match that the invited player cancelled or declined it.
 */
public class MatchCancelledDialog extends DismissibleDialog {

    public static MatchCancelledDialog newInstance(MatchCancelObject cancel) {
        MatchCancelledDialog dialog = new MatchCancelledDialog();
        Bundle args = new Bundle();
        args.putSerializable("cancel", cancel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_cancelled_title);
    }

    @Override
    protected String getMessage() {
        MatchCancelObject cancel = (MatchCancelObject) getArguments().getSerializable("cancel");
        String name = cancel.getPlayer() != null ? cancel.getPlayer().getName() : text(R.string.mp_opponent_default);
        // Only the reason playerReject selects the rejection message; any other reason, null
        // included, uses the cancel message.
        boolean rejected = "playerReject".equals(cancel.getReason());
        return text(rejected ? R.string.mp_rejected_message : R.string.mp_cancelled_message, name);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_ok);
    }
}
