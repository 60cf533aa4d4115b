/*
 * Reward dialog that announces a level number. newInstance stores the level in the arguments.
 * onCreateView first lets BaseRewardDialog build its views, then reads the level into the public
 * field. It fills the title template, shows the number as the subtitle and hides the banner. A
 * badge image loads asynchronously and is applied to the subtitle view once it arrives.
 */
package com.telvevel.logocore.views.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;

public class LevelDialog extends BaseRewardDialog {
    /**
     * Stays -1 until onCreateView reads the argument.
     */
    public int level = -1;

    public static LevelDialog newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        LevelDialog fragment = new LevelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // getArguments is used without a null check, so the dialog has to be created through
        // newInstance.
        level = getArguments().getInt("level");

        headerText.setText(ResourceIds.level_dialog_header);
        // For level 3, a title template containing "[level]" becomes the same text with "3" in its
        // place.
        titleText.setText(ResourceUtils.getString(ResourceIds.level_dialog_title).replace("[level]", "" + level));
        subtitleText.setText(level + "");
        subtitleText.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.GONE);
        ViewUtils.loadImageWithListener(AppDrawables.level_badge, new SimpleImageLoadingListener() {
            @SuppressLint("NewApi")
            @Override public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                // The image load finishes later; if the fragment has been detached by then, the
                // bitmap is dropped rather than applied.
                if (getActivity() == null) {
                    return;
                }
                ViewUtils.applyBitmap(subtitleText, loadedImage);
            }
        });
        return rootView;
    }
}
