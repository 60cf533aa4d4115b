/*
 * Fills the reward-dialog layout from BaseRewardDialog with a fixed header, title, award image and
 * a continue button that only closes. The subtitle view is hidden.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;

public class SimpleInfoDialog extends BaseRewardDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The value super returns is ignored; the rootView field is returned instead, so super
        // must set it.
        super.onCreateView(inflater, group, savedInstanceState);
        // The header reads through getResources and the title through ResourceUtils.
        String headerStr = getResources().getString(ResourceIds.simpleInfoTitle);
        String titleStr = ResourceUtils.getString(ResourceIds.simpleInfoSubtitle);
        headerText.setText(headerStr);
        titleText.setText(titleStr);

        subtitleText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
        ViewUtils.setImageRes(AppDrawables.awardImage, bannerImage);

        continueButton.setText(getResources().getString(ResourceIds.simpleInfoButton));
        // Continue only closes the dialog and grants nothing.
        continueButton.setOnClickListener(view -> dismissAllowingStateLoss());
        return rootView;
    }
}
