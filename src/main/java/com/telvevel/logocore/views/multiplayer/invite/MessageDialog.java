package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;

import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

/**
 * Dialog that shows a message sent by the server
 */
public class MessageDialog extends BaseDialog {
    /**
     * Dismisses the message
     */
    private void dismissMessage() {
        // Does not throw if the activity's state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Notifies the parent fragment to exit multiplayer
     */
    private void notifyParentExit() {
        Fragment parent = getParentFragment();
        // Any other parent only sees the dialog dismissed.
        if (parent instanceof MultiplayerFragments) {
            ((MultiplayerFragments)parent).exitMultiplayer();
        }
    }

    /**
     * Creates a message dialog with the given message object as an argument
     *
     * @param msg - the message to display to the player
     * @return the new message dialog
     */
    public static MessageDialog newInstance(ServerMessage msg) {
        MessageDialog dialog = new MessageDialog();

        // initialize bundle and place arguments into the bundle
        Bundle args = new Bundle();
        // The message must be Serializable. onCreateView reads it back under the same "message"
        // key, so instances must be made through newInstance.
        args.putSerializable("message", msg);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        dialog2 = getDialog();
        // Touching outside and Back are both disabled, so the two buttons are the only way to
        // close the dialog.
        dialog2.setCanceledOnTouchOutside(false);

        setCancelable(false);

        // Defines the xml file for the fragment
        View view = inflater.inflate(ResourceIds.dialog_server_message, container, false);

        // initialize interface views
        TextView title = view.findViewById(ResourceIdsPrimary.title);
        TextView message = view.findViewById(ResourceIdsPrimary.message);
        TextView leftButton = view.findViewById(ResourceIdsPrimary.left_button);
        LImageView messageClose = view.findViewById(ResourceIdsPrimary.whatsthis_s);

        // load message arguments
        ServerMessage serverMessage = (ServerMessage)getArguments().getSerializable("message");
        message.setText(serverMessage.getMessage());
        title.setText(serverMessage.getTitle());

        // The same code check decides both the button label and the click action, so keep the two
        // checks in sync.
        if (serverMessage.getCode() == 1011)
            leftButton.setText(ResourceUtils.getString(ResourceIds.server_message_action));

        // add a listener for the action button
        final boolean isExitAction = serverMessage.getAction().equals("exitMp");
        leftButton.setOnClickListener(d -> {
            // open the app link for message code 1011
            if (serverMessage.getCode() == 1011) {
                ViewUtils.openLink(getContext(), AppContext.getInstance().getAppLink());
            }

            // exit multiplayer if the message asks for it
            if (isExitAction) notifyParentExit();
            dismissMessage();
        });

        // add a listener for the close button
        messageClose.setOnClickListener(d -> {
            // exit multiplayer if the message asks for it
            if (isExitAction) notifyParentExit();
            dismissMessage();
        });

        return view;
    }
}
