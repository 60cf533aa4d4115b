/*
 * Shows a reward dialog when a pack is completed. It fills BaseRewardDialog's header, title and
 * banner image from the pack, and hides the subtitle. newInstance serializes the pack and adds
 * reward arguments using the configured pack-complete hint amount, and onCreateView reads the pack
 * back from those arguments. The continue button calls openMainAndDismiss, which switches
 * MainActivity's tab, sets PacksFragment.restoringPosition and dismisses the dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.PacksFragment;

import app.resource.ids.ResourceIds;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PackCompleteFragment extends BaseRewardDialog {

    private Pack pack;


    public static PackCompleteFragment newInstance(Pack pack) {

        Bundle args = new Bundle();
        args.putSerializable("pack", pack);

        BaseRewardDialog.putRewardArgs(args, ConfigManager.getInstance().getPackCompleteHintsAmount(), false, "pack_complete", "pack_complete_fallback");

        PackCompleteFragment f = new PackCompleteFragment();
        f.setArguments(args);
        return f;
    }

    private void openMainAndDismiss() {
        if (isAdded() &&  getActivity() != null & getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectTab(2);
        }
        // This flag is set whether or not the tab switch ran, so PacksFragment sees it every time
        // continue is pressed.
        PacksFragment.restoringPosition = true;
        // Dismissal is skipped when the fragment is detached or has no dialog.
        if ( dialog != null && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        pack = (Pack) getArguments().getSerializable("pack");

        // "[pack_object]" in the title string is replaced with the pack noun. The message below
        // gets the pack's promotion name in place of "[pack_name]".
        headerText.setText( ResourceUtils.getString(ResourceIds.packCompleteTitle).replace("[pack_object]",getResources().getString(ResourceIds.packObject)));
        titleText.setText( ResourceUtils.getString(ResourceIds.packCompleteMessage).replace("[pack_name]",pack.getPromotionName()) );
        //don't show subtitle text...
        subtitleText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(pack.getLargeCompletionImageUrl(), bannerImage);

        continueButton.setOnClickListener(v -> {
            // The button is disabled before anything else, so repeated taps can't run the tab
            // switch and dismissal twice.
            v.setClickable(false);
            openMainAndDismiss();
        });

        return rootView;
    }
}
