/*
 * Passes the outcome of a RateUsHelper prompt back to the correct-answer dialog that is held for
 * the lifetime of this callback.
 */
package com.telvevel.logocore.views.dialogs;

import android.animation.Animator;
import android.view.View;

import com.telvevel.logocore.utils.AnimatorEndListener;

import rating.prompt.helper.RateUsHelper;

/**
 * Bound to a CorrectAnswerDialog: onRateAccepted dismisses it, onRateDeclined fades out its
 * rateButton, and onRateLater does nothing.
 */
class ResultDialogCallbacks implements RateUsHelper.Callback {
    final CorrectAnswerDialog dialog;

    ResultDialogCallbacks(CorrectAnswerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRateLater() {
    }

    @Override
    public void onRateAccepted() {
        dialog.dismiss();
    }

    @Override
    public void onRateDeclined() {
        // Fades the button out over 500 ms after a 100 ms delay. It is then set to GONE, so it no
        // longer takes up layout space or receives taps.
        dialog.rateButton.animate()
                .alpha(0)
                .setDuration(500)
                .setStartDelay(100)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dialog.rateButton.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
