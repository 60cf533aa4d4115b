package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.R;

/**
 * Shown after an invite was shared: the friend's game will be reported later.
 */
public class MultiplayerInfoDialog extends DismissibleDialog {

    public static MultiplayerInfoDialog newInstance() {
        return new MultiplayerInfoDialog();
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_info_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_info_message);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_ok);
    }
}
