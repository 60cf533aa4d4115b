/*
 * Welcomes the player to the daily puzzle pack using the shared reward-dialog layout. The header
 * and title fill in the daily puzzle name and the pack object word, and a fixed banner image is
 * shown. The subtitle is hidden, and continue simply dismisses the dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.AppStrings;

public class PackWelcomeDialog extends BaseRewardDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Both placeholders are filled in the header, but only "[pack_name]" is filled in the
        // title.
        String headerTextString = getResources().getString(AppStrings.pack_welcome_header).replace("[pack_name]", getResources().getString(AppStrings.daily_puzzle_name)).replace("[pack_object]", getResources().getString(AppStrings.pack_object));
        String titleTextString = ResourceUtils.getString(AppStrings.pack_welcome_title).replace("[pack_name]", getResources().getString(AppStrings.daily_puzzle_name));

        headerText.setText(headerTextString);
        titleText.setText(titleTextString);
        subtitleText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
        ViewUtils.loadImage(AppDrawables.pack_welcome_banner, bannerImage);

        continueButton.setText(getResources().getString(AppStrings.pack_welcome_button));
        continueButton.setOnClickListener(view -> PackWelcomeDialog.this.dismissAllowingStateLoss());

        return rootView;
    }
}
