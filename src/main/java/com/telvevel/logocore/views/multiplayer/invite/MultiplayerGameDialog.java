/*
 * One-button dialog whose message embeds the game id passed to newInstance, which is kept in the
 * arguments under "game_id".
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;

import com.telvevel.logocore.R;

/**
 * Names a multiplayer game.
 */
public class MultiplayerGameDialog extends DismissibleDialog {

    public static MultiplayerGameDialog newInstance(String gameId) {
        MultiplayerGameDialog dialog = new MultiplayerGameDialog();
        Bundle args = new Bundle();
        args.putString("game_id", gameId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_game_title);
    }

    @Override
    protected String getMessage() {
        // The id is read back from the arguments, so the dialog has to be created through
        // newInstance.
        return text(R.string.mp_game_message, getArguments().getString("game_id"));
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_ok);
    }
}
