/*
 * Supplies BaseMessageDialog with a fixed title and subtitle, both read from string resources
 * through the getTitle and getSubtitle overrides; newInstance takes no arguments.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds;

public class InfoDialog extends BaseMessageDialog {
    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    @Override public String getTitle() {
        return ResourceUtils.getString(ResourceIds.info_dialog_title);
    }

    @Override public String getSubtitle() {
        return ResourceUtils.getString(ResourceIds.info_dialog_subtitle);
    }
}
