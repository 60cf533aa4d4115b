/*
 * Shows a message dialog confirming received hints, with the title from resources and the subtitle
 * built from the hint count stored in the arguments by newInstance.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceStrings;

public class HintsAmountDialog extends BaseMessageDialog {
    /**
     * The argument key shared by newInstance and getSubtitle.
     */
    public static String ARG_HINTS_AMOUNT = "hintsAmount";

    @Override
    public int getStubLayoutId() {
        return ResourceIds.dialog_hints_earned_content;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceStrings.hints_received_title);
    }

    @Override
    public String getSubtitle() {
        int hintsAmount = 0;
        if (getArguments() != null)
            hintsAmount = getArguments().getInt(ARG_HINTS_AMOUNT);
        // Exactly 1 picks the singular string; any other count, including 0 when no arguments
        // exist, uses the plural. "[amount]" becomes the number, e.g. "3".
        return ResourceUtils.getString(hintsAmount == 1 ?  ResourceStrings.hints_amount_single :  ResourceStrings.hints_amount_plural).replace("[amount]", hintsAmount + "");
    }

    public static HintsAmountDialog newInstance(int hintsAmount) {
        HintsAmountDialog fragment = new HintsAmountDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_HINTS_AMOUNT, hintsAmount);
        fragment.setArguments(args);
        return fragment;
    }
}
