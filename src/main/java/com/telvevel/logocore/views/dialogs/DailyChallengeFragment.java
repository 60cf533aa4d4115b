/*
 * Shows the correct-answer dialog for a daily challenge logo, reusing CorrectAnswerDialog but
 * hiding its puzzle count, rate button and feedback area, and turning the next button into a close
 * button. newInstance stores the holder and bundles the logo, an isDaily flag and hint arguments
 * based on the configured daily hint amount. Both close paths, the close button and
 * onDialogDismissed, go through dismissAndNotifyHost.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.views.GameHost;

import app.resource.ids.ResourceIds;

public class DailyChallengeFragment extends CorrectAnswerDialog {
    public static final String TAG = CorrectAnswerDialog.class.getSimpleName();

    /**
     * Dismissing with state loss allowed lets the dialog close even after the host activity has
     * saved its state. The host is told only when the holder is a GameHost.
     */
    private void dismissAndNotifyHost() {
        dismissAllowingStateLoss();
        if (holder instanceof GameHost) {
            ((GameHost)holder).onDailyChallengeDismissed();
        }
    }

    public static DailyChallengeFragment newInstance(GameHost holder, Logo logo) {
        DailyChallengeFragment f = new DailyChallengeFragment();
        f.setHolder(holder);

        Bundle args = new Bundle();
        args.putSerializable("logo", logo);

        args.putBoolean("isDaily", true);
        // The daily hint amount is read from ConfigManager once, here, and stored in the
        // arguments.
        CorrectAnswerDialog.putHintArgs(args, ConfigManager.getInstance().getDailyHintsAmount(), false, "daily_challenge", "daily_fallback");

        f.setArguments(args);
        return f;
    }

    @Override public void onDialogDismissed() {
        dismissAndNotifyHost();
    }
    @Override protected void showLogosLeftMessage() {
        puzzleCount.setVisibility(View.GONE);
        rootView.setClickable(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call must come first, because it builds rootView and the views that the
        // following lines hide or relabel.
        super.onCreateView(inflater, container, savedInstanceState);
        puzzleCount.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        if (feedbackContainer != null)
            feedbackContainer.setVisibility(View.GONE);
        nextButton.setText(getResources().getString(ResourceIds.closeLabel));
        nextButton.setOnClickListener(v -> {
            dismissAndNotifyHost();
        });

        return rootView;
    }
}
