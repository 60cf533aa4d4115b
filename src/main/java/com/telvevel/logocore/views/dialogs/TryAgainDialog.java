/*
 * Message dialog with a fixed icon and title. Its subtitle switches on a boolean argument.
 */
package com.telvevel.logocore.views.dialogs;

import com.telvevel.logocore.utils.ResourceUtils;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;

public class TryAgainDialog extends BaseMessageDialog {

    /**
     * Arguments key for the boolean that selects the retry subtitle.
     */
    public static String TRY_AGAIN_KEY = "tryAgain";

    @Override
    public int getIconRes() {
        return AppDrawables.tryAgainImage;
    }

    @Override
    public String getSubtitle() {
        // Missing arguments or a missing key count as false and select the default subtitle.
        boolean tryAgain = (getArguments() != null && getArguments().getBoolean(TRY_AGAIN_KEY));
        return ResourceUtils.getString(tryAgain ? ResourceIds.tryAgainSubtitleRetry
                : ResourceIds.tryAgainSubtitle);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceIds.tryAgainTitle);
    }

}
