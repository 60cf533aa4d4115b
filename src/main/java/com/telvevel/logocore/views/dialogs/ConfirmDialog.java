/*
 * Two-button confirmation whose texts come from resources. The first button calls an optional
 * ConfirmListener; both buttons then close the dialog through TwoButtonDialog.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class ConfirmDialog extends TwoButtonDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Set only through setListener after construction; when it is null, confirming just closes the
     * dialog.
     */
    private ConfirmListener listener;

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(ResourceIds.confirmSecondButton);
    }

    @Override
    public String getFirstButtonText() {
        return ResourceUtils.getString(ResourceIds.confirmFirstButton);
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(ResourceIds.confirmExtraText);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.confirmMessage);
    }

    @Override
    public void onFirstButtonClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
