package com.telvevel.logocore.views;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.logo.LogoViewHolder;

/**
 * The daily puzzle's page: a solve opens the daily correct-answer dialog instead of the pack's,
 * and the page shows as solved once that dialog is dismissed.
 */
public class GameHost extends LogoViewHolder {

    public GameHost(FragmentActivity activity, View rootView, LogoFragment fragment) {
        super(activity, rootView, fragment);
    }

    @Override
    protected void openSolvedDialog() {
        DialogLauncher.showCorrectAnswerDailyDialog(this, logo);
    }

    public void onDailyChallengeDismissed() {
        showSolvedNow();
    }
}
