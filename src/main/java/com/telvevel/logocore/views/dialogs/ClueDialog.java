/*
 * Shows a numbered clue title and the clue text with no action button. Both values travel in the
 * arguments Bundle built by newInstance.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class ClueDialog extends InflatedDialog {

    public static ClueDialog newInstance(int clueNum, String clue) {
        ClueDialog dialog = new ClueDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("clueNum", clueNum);
        bundle.putString("clue", clue);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getStubLayoutId() {
        return ResourceIds.clueDialog;
    }

    @Override
    public String getExtraText() {
        // getArguments must be non-null, so instances must come from newInstance.
        return getArguments().getString("clue");
    }

    @Override
    public String getMessage() {
        // Each "[num]" in the title string is replaced by the number; for clueNum 3 it becomes
        // "3".
        int clueNum = getArguments().getInt("clueNum");
        return ResourceUtils.getString(ResourceIds.clueTitle)
                .replace("[num]", clueNum + "");
    }

    @Override
    public boolean showButton() {
        // Only the close button remains to dismiss the dialog.
        return false;
    }

}
