package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.R;

/**
 * Covers the screen while a match from a notification is being opened; whoever opened it
 * dismisses it.
 */
public class MultiplayerNotificationDialog extends DismissibleDialog {

    public static MultiplayerNotificationDialog newInstance() {
        return new MultiplayerNotificationDialog();
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_lobby_title);
    }

    @Override
    protected String getMessage() {
        return text(R.string.mp_loading);
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_close);
    }
}
