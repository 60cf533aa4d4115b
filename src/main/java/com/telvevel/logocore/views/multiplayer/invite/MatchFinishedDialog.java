/*
 * Builds a two-button dialog from a finished match passed in as a serialized argument. The message
 * shows both scores and the opponent's name, and the positive button opens the history with that
 * opponent. The match is read back from the arguments each time it is needed rather than kept in a
 * field, so it comes from the stored arguments even after the dialog is re-created.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

/**
 * Tells the user that a match played apart from the game screen has ended, with its score. View
 * opens the history with that opponent.
 */
public class MatchFinishedDialog extends DismissibleDialog {

    public static MatchFinishedDialog newInstance(MatchFinishedObject finished) {
        MatchFinishedDialog dialog = new MatchFinishedDialog();
        Bundle args = new Bundle();
        args.putSerializable("finished", finished);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Unwraps the MatchFinishedObject that newInstance stored under "finished", so the dialog must
     * be created through newInstance.
     */
    private OpponentMatch getMatch() {
        return ((MatchFinishedObject) getArguments().getSerializable("finished")).getOpponentMatch();
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_finished_title);
    }

    @Override
    protected String getMessage() {
        OpponentMatch match = getMatch();
        MPPlayer opponent = MPPlayer.getSingleOpponent(match.getOpponents());
        // When getSingleOpponent yields null, the default opponent string takes the place of the
        // name so the message still builds.
        String name = opponent != null ? opponent.getName() : text(R.string.mp_opponent_default);
        return text(R.string.mp_finished_message, match.getMyScore(), match.getOpponentScore(), name);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_view);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_close);
    }

    @Override
    protected void onPositive() {
        OpponentMatch match = getMatch();
        // The history dialog opens only when a single opponent is found; otherwise the button just
        // closes.
        if (MPPlayer.getSingleOpponent(match.getOpponents()) != null) {
            DialogLauncher.showOpponentMatchDialog(getParentFragmentManager(), match);
        }
        dismissSafely();
    }
}
