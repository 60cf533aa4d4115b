/*
 * Listens to an animation and, once it ends, removes the waiting fragment's invite panel from the
 * layout. It skips that step when the panel reference is null.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.view.View;
import android.view.animation.Animation;

import com.telvevel.logocore.utils.SimpleAnimationListener;

class HideOnAnimationEnd extends SimpleAnimationListener {

    final MatchWaitFragment hostFragment;

    HideOnAnimationEnd(MatchWaitFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hostFragment.invitePanel != null){
            hostFragment.invitePanel.setVisibility(View.GONE);
        }
    }
}
