package com.telvevel.logocore.views.multiplayer.invite;

import com.telvevel.logocore.views.dialogs.BasicDialog;

/**
 * BasicDialog for the multiplayer dialogs, which set up their own window in onCreateView; the
 * dialog field is filled from the fragment's dialog before BasicDialog.onStart reads it.
 */
public class BaseFragmentDialog extends BasicDialog {
    @Override
    public void onStart() {
        dialog = getDialog();
        super.onStart();
    }
}
