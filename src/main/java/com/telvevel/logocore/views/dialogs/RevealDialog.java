/*
 * Asks the player to confirm revealing a logo's answer for a configured hint cost. Its first
 * button calls revealAnswer on the held LogoViewHolder.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import app.resource.ids.ResourceIds;

public class RevealDialog extends BaseLogoDialog {

    public static final String TAG = RevealDialog.class.getSimpleName();

    public static RevealDialog newInstance(LogoViewHolder holder) {
        RevealDialog dialog = new RevealDialog();
        dialog.setHolder(holder);
        return dialog;
    }

    @Override
    public String getExtraText() {
        // A cost of exactly 1 selects the singular word and any other value the plural. For a cost
        // of 3, "[hints_amount]" becomes "3 " followed by the plural word.
        String costText = ResourceUtils.getString(ConfigManager.getInstance()
                .getRevealCost() == 1 ? ResourceIds.revealCostSingular : ResourceIds.revealCostPlural);
        return ResourceUtils.getString(ResourceIds.revealTitleTemplate)
                .replace("[hints_amount]", ConfigManager.getInstance().getRevealCost() + " " + costText);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.revealMessage);
    }

    @Override
    public void onFirstButtonClick() {
        // With no holder, the click does nothing beyond the dismissal TwoButtonDialog adds.
        if (holder == null) { return; }
        holder.revealAnswer();
    }
}
