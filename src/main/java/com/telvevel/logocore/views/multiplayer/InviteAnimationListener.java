/*
 * On the end callback only, it reads the game fragment's inviteLayout field directly and sets it
 * GONE; the other callbacks are left to SimpleAnimationListener.
 */
package com.telvevel.logocore.views.multiplayer;

import android.view.View;
import android.view.animation.Animation;

import com.telvevel.logocore.utils.SimpleAnimationListener;

/**
 * Hides the game screen's invite banner once its slide-out animation ends.
 */
class InviteAnimationListener extends SimpleAnimationListener {
    private final MPLogoFragment hostFragment;

    InviteAnimationListener(MPLogoFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout may be null by the time the animation ends.
        if (hostFragment.inviteLayout != null) {
            hostFragment.inviteLayout.setVisibility(View.GONE);
        }
    }
}
