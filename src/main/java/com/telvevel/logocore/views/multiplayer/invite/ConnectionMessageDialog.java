/*
 * Shows a small dialog with a message icon, an optional text supplied at creation and a single
 * confirm button. The text travels through the fragment arguments under the "message" key, and
 * onCreateView reads it back when it binds the layout. Pressing the button closes the dialog and
 * then calls onOpponentLeft on an MPLogoFragment parent or onExitRequested on a MatchWaitFragment
 * parent. Any other parent, or no parent, gets no call.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.dialogs.BasicDialog;
import com.telvevel.logocore.views.multiplayer.MPLogoFragment;

import app.resource.ids.AppDrawables;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;

public class ConnectionMessageDialog extends BasicDialog {

    /**
     * The message is kept in the arguments Bundle rather than in a field, so a fragment that the
     * system recreates still finds it in onCreateView.
     */
    public static ConnectionMessageDialog newInstance(String message) {
        ConnectionMessageDialog dialog = new ConnectionMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        String message = getArguments().getString("message");
        View contentView = inflater.inflate(AppLayouts.dialog_connection_message, container, false);
        ImageView imageLevel = contentView.findViewById(AppIds.btn_level);
        TextView messageView = contentView.findViewById(AppIds.message_text);
        TextView btnSelect = contentView.findViewById(AppIds.select_level_button);
        ViewUtils.setImage(AppDrawables.ic_message, imageLevel);
        // A null message, meaning none was passed, leaves the layout's default text in place.
        if (message != null) {
            messageView.setText(message);
        }
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndNotifyParent();
            }
        });
        return contentView;
    }

    /**
     * Dismissal allows state loss, so a click that arrives after the host has saved its state does
     * not throw. The parent is notified after the dismiss call, and the instanceof checks also
     * cover a null parent.
     */
    private void dismissAndNotifyParent(){
        dismissAllowingStateLoss();
        Fragment fragment = getParentFragment();
        if (fragment instanceof MPLogoFragment){
            ((MPLogoFragment) fragment).onOpponentLeft();
        }
        else if (fragment instanceof MatchWaitFragment){
            ((MatchWaitFragment) fragment).onExitRequested();
        }
    }
}
