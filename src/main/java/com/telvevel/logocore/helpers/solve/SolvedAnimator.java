/*
 * Shows a logo's solved target view and writes the logo's name into it when it is a TextView. It
 * then either pops the view in with an overshooting scale and fade lasting 750 ms, or shows it at
 * once without animating.
 */
package com.telvevel.logocore.helpers.solve;

import android.view.View;
import android.widget.TextView;

import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.models.types.Logo;

/**
 * Shows a logo's solved state: the answer in the solved target, popping in on a fresh solve.
 */
public class SolvedAnimator {

    public void animate(boolean animate, View target, Logo logo) {
        // A null target returns before anything changes.
        if (target == null) {
            return;
        }
        // Other view types, or a null logo, keep their current content; only their visibility and
        // animation change.
        if (target instanceof TextView && logo != null) {
            ((TextView) target).setText(logo.getName());
        }
        target.setVisibility(View.VISIBLE);
        if (animate) {
            AnimationHelper.animate(target, 750, new int[]{AnimationHelper.OVERSHOOT},
                    new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE),
                    new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA));
        } else {
            // Stops any pop-in still running from an earlier call on this view.
            target.clearAnimation();
        }
    }
}
