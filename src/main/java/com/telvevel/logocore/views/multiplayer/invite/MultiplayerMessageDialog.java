/*
 * Shows the message string passed to newInstance under a fixed title. Its only button closes the
 * dialog and then asks a MultiplayerFragments parent to exit multiplayer.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;

import com.telvevel.logocore.R;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;

/**
 * Shows a server error that ends multiplayer; closing it leaves the multiplayer screens.
 */
public class MultiplayerMessageDialog extends DismissibleDialog {

    public static MultiplayerMessageDialog newInstance(String message) {
        MultiplayerMessageDialog dialog = new MultiplayerMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitle() {
        return text(R.string.mp_message_title);
    }

    @Override
    protected String getMessage() {
        // Returned unformatted, exactly as it was stored under "message" by newInstance.
        return getArguments().getString("message");
    }

    @Override
    protected String getPositiveText() {
        return text(R.string.mp_ok);
    }

    @Override
    protected void onPositive() {
        dismissSafely();
        // With any other parent, the button only closes the dialog and multiplayer is not left.
        if (getParentFragment() instanceof MultiplayerFragments) {
            ((MultiplayerFragments) getParentFragment()).exitMultiplayer();
        }
    }
}
