package com.telvevel.logocore.views.dialogs;

import android.animation.Animator;
import android.view.View;

import com.telvevel.logocore.utils.AnimatorEndListener;

import g.a.b.c;

/**
 * Bound to a CorrectAnswerDialog: b dismisses it, c fades out its rateUsButton, and a does
 * nothing.
 */
class ResultDialogCallbacks implements c.g_2 {
    final CorrectAnswerDialog dialog;

    ResultDialogCallbacks(CorrectAnswerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        dialog.dismiss();
    }

    @Override
    public void c() {
        dialog.rateUsButton.animate()
                .alpha(0)
                .setDuration(500)
                .setStartDelay(100)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Set to GONE after the fade, so the button stops taking space and clicks.
                        dialog.rateUsButton.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
