package com.telvevel.logocore.helpers.social;

import android.app.Activity;

import com.telvevel.logocore.utils.ViewUtils;

/**
 * The feedback button of the correct-answer dialog: it takes the place of the rate button when
 * that one is hidden, and opens a feedback email.
 */
public class VotingPrompt {

    private final Activity activity;

    public VotingPrompt(Activity activity) {
        this.activity = activity;
    }

    public static boolean shouldShow(boolean rateButtonHidden) {
        return rateButtonHidden;
    }

    public void show() {
        if (activity != null)
            ViewUtils.sendEmail(activity, "Feedback");
    }
}
