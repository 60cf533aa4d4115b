/*
 * Shows a message dialog announcing earned hints. The subtitle comes from the count passed to
 * newInstance, and the optional icon is enabled by layout configuration.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceStrings;

public class HintsEarnedDialog extends BaseMessageDialog {
    public static String ARG_HINTS_AMOUNT = "hintsAmount";

    @Override
    public int getStubLayoutId() {
        return ResourceIds.dialog_hints_earned_content;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceStrings.hints_earned_title);
    }

    @Override
    public String getSubtitle() {
        int hintsAmount = 0;
        if (getArguments() != null)
            hintsAmount = getArguments().getInt(ARG_HINTS_AMOUNT);
        // Only a count of exactly 1 uses the singular text; missing arguments give 0, which uses
        // the plural text with "[amount]" replaced by "0".
        return ResourceUtils.getString(hintsAmount == 1 ? ResourceStrings.hints_amount_single : ResourceStrings.hints_amount_plural).replace("[amount]", hintsAmount + "");
    }

    @Override
    public int getIconRes() {
        // Returns 0 in place of the image resource when the layout configuration turns the image
        // off.
        return LayoutConfig.isDialogHintsEarnedWithImage() ? AppDrawables.hints_earned_image : 0;
    }

    /**
     * Stores the count in the arguments so getSubtitle can read it back after the fragment is
     * recreated.
     */
    public static HintsEarnedDialog newInstance(int hintsAmount) {
        HintsEarnedDialog fragment = new HintsEarnedDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_HINTS_AMOUNT, hintsAmount);
        fragment.setArguments(args);
        return fragment;
    }
}
