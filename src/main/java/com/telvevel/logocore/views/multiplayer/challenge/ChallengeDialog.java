/*
 * Fills the shared DismissibleDialog layout with a challenge title, a message built around the
 * player id from its arguments, and one OK button, since getNegativeText is not overridden and
 * stays null.
 */
package com.telvevel.logocore.views.multiplayer.challenge;

import android.os.Bundle;

import com.telvevel.logocore.R;
import com.telvevel.logocore.views.multiplayer.invite.DismissibleDialog;

/**
 * Asks whether to challenge a player, by id.
 */
public class ChallengeDialog extends DismissibleDialog {
    public static final String TAG = ChallengeDialog.class.getSimpleName();

    public static ChallengeDialog newInstance(String id) {
        ChallengeDialog dialog = new ChallengeDialog();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so the id survives the fragment being recreated.
        args.putString("id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_challenge_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_challenge_message, getArguments().getString("id"));
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_ok);
    }
}
