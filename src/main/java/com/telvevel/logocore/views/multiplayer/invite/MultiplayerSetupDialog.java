/*
 * Leave-or-stay prompt for the game fragment it sits under. Leaving surrenders the match and pops
 * the game off its fragment manager's back stack; staying only closes.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.R;
import com.telvevel.logocore.views.multiplayer.MPLogoFragment;

/**
 * Opened by Back while a game waits for its result: the user may leave the match.
 */
public class MultiplayerSetupDialog extends DismissibleDialog {

    public static MultiplayerSetupDialog newInstance() {
        return new MultiplayerSetupDialog();
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_leave_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_leave_message);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_leave);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_stay);
    }

    @Override
    protected void onPositive() {
        dismissSafely();
        if (getParentFragment() instanceof MPLogoFragment) {
            MPLogoFragment game = (MPLogoFragment) getParentFragment();
            // The surrender is reported before the pop, while the game fragment is still on the
            // back stack. Without an MPLogoFragment parent, only the dismissal happens.
            game.onSurrender();
            game.getParentFragmentManager().popBackStack();
        }
    }
}
