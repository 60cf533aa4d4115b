/*
 * Surrender-or-continue prompt for the game fragment it belongs to. Confirming closes the dialog
 * and calls the game's onSurrender; continuing only closes.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.R;
import com.telvevel.logocore.views.multiplayer.MPLogoFragment;

/**
 * Opened by Back during a game: the user may surrender the match or keep playing.
 */
public class MultiplayerTutorialDialog extends DismissibleDialog {

    public static MultiplayerTutorialDialog newInstance() {
        return new MultiplayerTutorialDialog();
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_surrender_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_surrender_message);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_surrender);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_continue);
    }

    @Override
    protected void onPositive() {
        dismissSafely();
        // No back-stack pop follows here, so the game fragment stays in place after surrendering.
        if (getParentFragment() instanceof MPLogoFragment) {
            ((MPLogoFragment) getParentFragment()).onSurrender();
        }
    }
}
