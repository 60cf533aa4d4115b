package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds2;

/**
 * Yes/no dialog; the first button calls the listener.
 */
public class ConfirmDialog extends TwoButtonDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener listener;

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(ResourceIds2.confirmSecondButton);
    }

    @Override
    public String getFirstButtonText() {
        return ResourceUtils.getString(ResourceIds2.confirmFirstButton);
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(ResourceIds2.confirmExtraText);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds2.confirmMessage);
    }

    @Override
    public void onFirstButtonClick() {
        // Without a listener the first button only closes the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
