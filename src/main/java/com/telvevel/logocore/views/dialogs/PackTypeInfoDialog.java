/*
 * Explains a pack type badge in an alert dialog. The PackType comes from the arguments, and its
 * badge image is loaded into the icon view. The title and button texts come from string resources
 * with the badge object words filled in. The action button goes on to the trophy dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStrings;

public class PackTypeInfoDialog extends BaseAlertDialog {

    public static String ARG_PACK_TYPE = "packType";

    public static PackTypeInfoDialog newInstance(PackType packType){
        PackTypeInfoDialog dialog = new PackTypeInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PACK_TYPE, packType);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A missing argument leaves packType null, and the badge image is then not loaded.
        PackType packType = (PackType) getArguments().getSerializable(ARG_PACK_TYPE);
        if (packType != null && rootView != null) {
            ImageView badgeIcon =  rootView.findViewById(AppIds.badgeIcon);
            String imageUrl = packType.getBadgeImageUrl();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, badgeIcon);
        }

        return rootView;

    }
    @Override
    public int getStubLayoutId() {
        return AppLayouts.icon_message_dialog;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(AppStrings.info_pack_badge_title)
                .replace("[type_badge_object]", ResourceUtils.getString(AppStrings.type_badge_object));
    }

    @Override
    public String getButtonText() {
        return  ResourceUtils.getString(AppStrings.info_pack_badge_button)
                .replace("[type_badge_object_plural]", ResourceUtils.getString(AppStrings.type_badge_object_plural));
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // Runs after the base action handling and then opens the trophy dialog through the same
        // fragment manager.
        DialogLauncher.showTrophyDialog(getFragmentManager());
    }
}
