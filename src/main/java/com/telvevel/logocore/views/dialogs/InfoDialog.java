package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.ResourceIds2;

/**
 * Takes no arguments; the title and subtitle are fixed string resources.
 */
public class InfoDialog extends BaseMessageDialog {
    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    @Override public String getTitle() {
        return ResourceUtils.getString2(ResourceIds2.info_dialog_title);
    }

    @Override public String getSubtitle() {
        return ResourceUtils.getString2(ResourceIds2.info_dialog_subtitle);
    }
}
