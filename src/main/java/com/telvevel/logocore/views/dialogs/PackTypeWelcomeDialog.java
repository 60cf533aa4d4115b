/*
 * Announces a new pack type in the shared reward-dialog layout. It uses the banner from the type's
 * image URL, or a default banner when there is none. The title fills in the type name and the
 * plural pack word. Continue moves the activity to screen 1 and then dismisses the dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.MainActivity;

import app.resource.ids.AppDrawables;
import app.resource.ids.AppStrings;

public class PackTypeWelcomeDialog extends BaseRewardDialog {

    protected PackType packType;

    public static PackTypeWelcomeDialog newInstance(PackType packType) {
        Bundle args = new Bundle();
        args.putSerializable("packType", packType);
        PackTypeWelcomeDialog packWelcomeDialog = new PackTypeWelcomeDialog();
        packWelcomeDialog.setArguments(args);
        return packWelcomeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Read in onCreateView, after the base class has created the views this method fills in.
        packType = (PackType) getArguments().getSerializable("packType");

        if (packType.getImageUrl() != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(packType.getImageUrl(), bannerImage);
        } else {
            bannerImage.setImageResource(AppDrawables.pack_type_default_banner);
        }
        // Passes a string resource id, so setText resolves the string itself.
        headerText.setText(AppStrings.pack_type_new);
        titleText.setText(ResourceUtils.getString(AppStrings.pack_type_new_info)
                .replace("[pack_type]", packType.getName() + "")
                .replace("[pack_object_plural_lower]",
                        ResourceUtils.getString(AppStrings.pack_object_plural_lower)));
        subtitleText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showScreen(1);
                PackTypeWelcomeDialog.this.dismissAllowingStateLoss();
            }
        });

        return rootView;
    }
}
