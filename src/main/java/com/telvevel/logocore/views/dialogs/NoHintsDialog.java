/*
 * Tells the player they have no hints left. Its first button opens the store dialog; the second
 * uses the default behaviour and only closes.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;

public class NoHintsDialog extends TwoButtonDialog {

    public static final String TAG = NoHintsDialog.class.getSimpleName();

    @Override
    public int getIconRes() {
        // Returning 0 makes TwoButtonDialog pick a layout without an image; the LayoutConfig flag
        // decides which.
        return !LayoutConfig.isDialogNoHintsWithImage() ? 0 : AppDrawables.noHintsImage;
    }

    @Override
    public String getExtraText() {
        // Each "[object_lower]" in the template is replaced with the objectLower string.
        return ResourceUtils.getString(ResourceIds.noHintsTitleTemplate)
                .replace("[object_lower]", ResourceUtils.getString(ResourceIds.objectLower));
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.noHintsMessage);
    }

    @Override
    public void onFirstButtonClick() {
        if (getActivity() != null) {
            // The store dialog opens on the activity's fragment manager, then TwoButtonDialog
            // dismisses this dialog.
            DialogLauncher.showStoreDialog(getActivity().getSupportFragmentManager());
        }
    }
}
