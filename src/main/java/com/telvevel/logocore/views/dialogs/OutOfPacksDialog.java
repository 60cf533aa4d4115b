/*
 * Shows a two-button dialog when no packs are left, with texts from resources; its first button
 * asks the parent packs screen to retry loading a pack.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.PacksFragment;

import app.resource.ids.ResourceStrings;

public class OutOfPacksDialog extends TwoButtonDialog {
    public static OutOfPacksDialog newInstance() {
        return new OutOfPacksDialog();
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceStrings.out_of_packs_title);
    }

    @Override
    public String getExtraText() {
        // "[pack_object]" becomes the singular pack noun from resources.
        return ResourceUtils.getString(ResourceStrings.out_of_packs_text).replace("[pack_object]", ResourceUtils.getString(ResourceStrings.pack_object));
    }

    @Override
    public void onFirstButtonClick() {
        // The parent fragment must be a PacksFragment for this cast; with no parent, the click
        // does nothing.
        PacksFragment packFragment = (PacksFragment) getParentFragment();
        if (packFragment != null)
            packFragment.retryPack("dialog");
    }
}
