/*
 * Rate-us dialog on top of TwoButtonDialog: the four text getters read strings from resources, and
 * the review URL travels in the arguments bundle from newInstance to the first button's handler.
 * Each button reports its outcome only when the activity implements RateUsManager.RateUsHost.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.R;

import common.core.rating.RateUsManager;

/**
 * Rate-us prompt: the first button opens the review page, the second closes. The outcome goes to
 * the host's RateUsManager.
 */
public class ReviewDialog extends TwoButtonDialog {

    /**
     * Use this factory rather than the constructor, because onFirstButtonClick reads "reviewUrl"
     * back from getArguments() and nothing else sets it.
     */
    public static ReviewDialog newInstance(String reviewUrl) {
        ReviewDialog dialog = new ReviewDialog();
        Bundle args = new Bundle();
        args.putString("reviewUrl", reviewUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(R.string.review_dialog_title);
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(R.string.review_dialog_text);
    }

    @Override
    public String getFirstButtonText() {
        return ResourceUtils.getString(R.string.review_dialog_rate);
    }

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(R.string.review_dialog_later);
    }

    @Override
    public void onFirstButtonClick() {
        // A detached dialog has no activity, so the link is neither opened nor reported as rated.
        if (getActivity() != null) {
            ViewUtils.openLink(getActivity(), getArguments().getString("reviewUrl"));
            // onRated is reported only after the link has been handed to ViewUtils.openLink, never
            // from a detached dialog.
            if (getActivity() instanceof RateUsManager.RateUsHost) {
                ((RateUsManager.RateUsHost) getActivity()).getRateUsManager().onRated();
            }
        }
    }

    /**
     * Unlike the first button, no link is opened; the host's manager, if any, only hears of a
     * dismissal.
     */
    @Override
    public void onSecondButtonClick() {
        if (getActivity() instanceof RateUsManager.RateUsHost) {
            ((RateUsManager.RateUsHost) getActivity()).getRateUsManager().onDismissed();
        }
    }
}
