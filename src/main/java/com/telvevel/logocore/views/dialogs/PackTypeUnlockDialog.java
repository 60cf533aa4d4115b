/*
 * Announces an unlocked pack type. newInstance stores the PackType as a Serializable argument.
 * onCreateView calls the BaseRewardDialog view setup first, then reads the pack type back and
 * fills the inherited banner, header and title views. Unlike PackUnlockDialog, the factory adds no
 * reward arguments.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PackTypeUnlockDialog extends BaseRewardDialog {

    protected PackType packType;

    public static PackTypeUnlockDialog newInstance(PackType packType) {

        Bundle args = new Bundle();
        args.putSerializable("packType", packType);

        PackTypeUnlockDialog fragment = new PackTypeUnlockDialog();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run first, since the inherited views and rootView are used below and returned at
        // the end.
        super.onCreateView(inflater, container, savedInstanceState);

        // The stored PackType must be non-null, because getImageUrl is called on it right away.
        packType = (PackType) getArguments().getSerializable("packType");

        // A null image URL falls back to the default pack-type drawable instead of loading an
        // image.
        if (packType.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(packType.getImageUrl(), bannerImage);
        } else {
            bannerImage.setImageResource(AppDrawables.packTypeDefault);
        }

        // The "[pack_type_object]" placeholder in the header format is replaced with the pack-type
        // word string.
        headerText.setText(getResources().getString(ResourceIds.packTypeHeaderFormat).replace("[pack_type_object]",
                getResources().getString(ResourceIds.packTypeWord)));

        // Concatenating with "" turns the name into a String, so a null name shows as the text
        // null rather than throwing.
        titleText.setText(ResourceUtils.getString(ResourceIds.packTypeTitleFormat).replace("[pack_type_name]",
                "" + packType.getName()));

        subtitleText.setVisibility(View.GONE);

        bannerImage.setVisibility(View.VISIBLE);

        return rootView;
    }
}
