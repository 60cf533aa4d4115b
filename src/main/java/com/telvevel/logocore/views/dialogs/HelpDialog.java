package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.R;

/**
 * How to play, opened from the help text on the logo screen.
 */
public class HelpDialog extends BaseMessageDialog {

    public static final String TAG = HelpDialog.class.getSimpleName();

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.help_dialog_title);
    }

    @Override
    public String getSubtitle() {
        return ResourceUtils.getString(R.string.help_dialog_text);
    }
}
