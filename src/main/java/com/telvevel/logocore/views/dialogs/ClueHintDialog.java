/*
 * Asks the player to confirm using a clue on a logo. On the first button it calls useClue on the
 * held LogoViewHolder with the clue number stored in the arguments.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import app.resource.ids.ResourceIds;

public class ClueHintDialog extends BaseLogoDialog {
    public static final String TAG = ClueHintDialog.class.getSimpleName();

    public static ClueHintDialog newInstance(LogoViewHolder holder, int clueNum) {
        ClueHintDialog dialog = new ClueHintDialog();
        dialog.setHolder(holder);
        Bundle bundle = new Bundle();
        bundle.putInt("clueNum", clueNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getExtraText() {
        // Each "[object_lower]" in the template is replaced with the objectLower string.
        return ResourceUtils.getString(ResourceIds.clueTitleTemplate)
                .replace("[object_lower]", ResourceUtils.getString(ResourceIds.objectLower));
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.clueMessage);
    }

    @Override
    public void onFirstButtonClick() {
        // With no holder the click does nothing, but TwoButtonDialog still dismisses the dialog
        // afterwards.
        if (holder == null) { return; }
        int clueNum = getArguments().getInt("clueNum");
        holder.useClue(clueNum);
    }
}
