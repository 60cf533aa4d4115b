/*
 * Announces an unlocked pack. newInstance stores the Pack and adds reward arguments through
 * putRewardArgs, using the config's pack-unlock hint amount. onCreateView lets BaseRewardDialog
 * build the view, then fills the inherited header, title and banner from the stored pack.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.ids.ResourceIds;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PackUnlockDialog extends BaseRewardDialog{

    private Pack pack;

    public static PackUnlockDialog newInstance(Pack pack) {
        Bundle args = new Bundle();
        args.putSerializable("pack", pack);

        // The hint amount is read from ConfigManager when the dialog is created, so a later config
        // change does not affect an instance already built.
        putRewardArgs(args, ConfigManager.getInstance().getPackUnlockHintsAmount(), false, "pack_unlock",
                "pack_unlock_fallback");

        PackUnlockDialog fragment = new PackUnlockDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The pack must be non-null; showPackUnlockDialog passes it on without a check.
        pack = (Pack) getArguments().getSerializable("pack");

        headerText.setText(getResources().getString(ResourceIds.packHeaderFormat).replace("[pack_object]",
                getResources().getString(ResourceIds.packWord)));

        // String.replace throws on a null replacement, so the pack needs a non-null promotion
        // name.
        titleText.setText(ResourceUtils.getString(ResourceIds.packTitleFormat).replace("[pack_name]",
                pack.getPromotionName()));

        subtitleText.setVisibility(View.GONE);

        bannerImage.setVisibility(View.VISIBLE);
        // The banner always loads the pack's large image URL; no default drawable is set here.
        ImageLoader.getInstance().displayImage(pack.getLargeImageUrl(), bannerImage);

        return rootView;
    }
}
