package com.telvevel.logocore.helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.models.user.User;

/**
 * The hints counter of the main menu: counts up or down to a new score and pulses when hints are
 * earned.
 */
public class ScoreView {

    private static final long COUNT_DURATION_MS = 600;

    private final TextView labelText;
    private final TextView countText;
    private int score = -1;
    private ValueAnimator animator;

    public ScoreView(Context context, TextView labelText, TextView countText) {
        this.labelText = labelText;
        this.countText = countText;
    }

    public void setScore(int newScore) {
        if (animator != null) {
            animator.cancel();
        }
        if (score < 0 || score == newScore) {
            score = newScore;
            countText.setText(String.valueOf(newScore));
            return;
        }
        animator = ValueAnimator.ofInt(score, newScore);
        animator.setDuration(COUNT_DURATION_MS);
        animator.addUpdateListener(a -> countText.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
        score = newScore;
    }

    /**
     * Hints were earned through the game helper: show the new count and draw the eye to it.
     */
    public void updateBadge(GameHelper helper) {
        setScore(User.getInstance().getHints());
        AnimationHelper.animate(labelText != null ? labelText : countText, 600, new int[]{AnimationHelper.CYCLE},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.PULSE));
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
