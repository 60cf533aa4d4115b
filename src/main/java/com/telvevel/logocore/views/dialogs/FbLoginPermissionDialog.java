/*
 * Compact two-button prompt whose first button notifies a ConfirmListener given to newInstance or
 * setCallback, with its texts built from string resources and the pack object name substituted in.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.R;

public class FbLoginPermissionDialog extends TwoButtonDialog {

    public static FbLoginPermissionDialog newInstance(ConfirmListener callback) {
        FbLoginPermissionDialog dialog = new FbLoginPermissionDialog();
        dialog.setCallback(callback);

        return dialog;
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public String getSecondButtonText() {
        return ResourceUtils.getString(R.string.no);
    }

    @Override
    public String getFirstButtonText() {
        // yes_no_comma_sign_in is used as a format pattern whose placeholder receives the
        // pack_object string.
        return String.format(ResourceUtils.getString(R.string.yes_no_comma_sign_in), ResourceUtils.getString(R.string.pack_object));
    }

    @Override
    public String getExtraText() {
        // String.replace swaps every occurrence of the literal token [pack_object_plural_lower]
        // for owned_pack_object_lower.
        return ResourceUtils.getString(R.string.need_fb_to_earn_coins).replace("[pack_object_plural_lower]", ResourceUtils.getString(R.string.owned_pack_object_lower));
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(R.string.are_you_sure_exit);
    }

    @Override
    public void onFirstButtonClick() {
        // The listener lives in a plain field, so with none set the click does nothing here.
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private ConfirmListener callback;

    /*
    Sets the listener notified on confirmation.
     */
    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
