/*
 * Offers the player the next hint on a logo, with text and cost that depend on how many hints were
 * already used. The count comes in through the arguments. getExtraText copies it into a field
 * while the view is built, and onFirstButtonClick reads that field to record, in multiple-choice
 * mode, that the first or second hint dialog was shown. It then asks the holder for the next hint.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import app.resource.ids.ResourceIds;

public class UsedHintDialog extends BaseLogoDialog {

    public static final String TAG = UsedHintDialog.class.getSimpleName();

    /**
     * Filled by getExtraText during onCreateView; read later by onFirstButtonClick.
     */
    private int usedCount;

    public static UsedHintDialog newInstance(LogoViewHolder holder, int usedCount) {
        UsedHintDialog dialog = new UsedHintDialog();
        dialog.setHolder(holder);
        Bundle bundle = new Bundle();
        bundle.putInt("usedCount", usedCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getExtraText() {
        usedCount = getArguments().getInt("usedCount");
        // Only 0 picks the first-hint text and cost; every other count, 1 or higher, gets the
        // second-hint text and cost.
        if (usedCount == 0) {
            return (ConfigManager.getInstance().isMultipleChoiceMode()
                    ? ResourceUtils.getString(ResourceIds.firstHintChoiceText)
                    : ResourceUtils.getString(ResourceIds.firstHintText))
                    .replace("[hints_amount]", ConfigManager.getInstance().getFirstHintCost() + "");
        }
        return (ConfigManager.getInstance().isMultipleChoiceMode()
                ? ResourceUtils.getString(ResourceIds.secondHintChoiceText)
                : ResourceUtils.getString(ResourceIds.secondHintText))
                .replace("[hints_amount]", ConfigManager.getInstance().getSecondHintCost() + "");
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.usedHintMessage);
    }

    @Override
    public void onFirstButtonClick() {
        if (holder == null) { return; }
        // Preferences are written only in multiple-choice mode and only for counts 0 and 1; higher
        // counts write nothing.
        if (ConfigManager.getInstance().isMultipleChoiceMode()) {
            if (usedCount == 0) {
                GamePrefs.setFirstHintDialogShown();
            } else if (usedCount == 1) {
                GamePrefs.setSecondHintDialogShown();
            }
        }
        // Runs in every mode once a holder exists, whatever the count.
        holder.useNextHint();
    }
}
