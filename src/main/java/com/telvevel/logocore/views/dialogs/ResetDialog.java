/*
 * Compact two-button dialog that confirms a reset and calls a ResetListener from its first button.
 * The listener is passed to newInstance and kept only in a field.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class ResetDialog extends TwoButtonDialog {

    public interface ResetListener {
        void onReset();
    }

    private ResetListener listener;

    public static ResetDialog newInstance(ResetListener listener) {
        ResetDialog dialog = new ResetDialog();
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(ResourceIds.resetSecondButton);
    }

    @Override
    public String getFirstButtonText() {
        String text = ResourceUtils.getString(ResourceIds.resetFirstButtonFormat);
        String name = ResourceUtils.getString(ResourceIds.resetObjectName);
        // The format string receives the object name as its single argument, so its placeholder is
        // filled with resetObjectName.
        return String.format(text, name);
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(ResourceIds.resetExtraText);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.resetMessage);
    }

    @Override
    public void onFirstButtonClick() {
        // With no listener, the first button only closes the dialog.
        if (listener != null) {
            listener.onReset();
        }
    }

    public void setListener(ResetListener listener) {
        this.listener = listener;
    }

    /**
     * With no icon, this makes TwoButtonDialog use the compact layout.
     */
    @Override
    public boolean isCompact() {
        return true;
    }
}
