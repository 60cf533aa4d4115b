/*
 * Reads one MatchInviteObject from its arguments and builds every text from it, using
 * joined-notice wording when its type is OPPONENT_JOINED and invite wording otherwise. For a
 * joined notice the positive button opens the opponent match dialog. For an invite it shows the
 * invite dialog in the lobby fragment's child manager when the lobby is added, or hands the invite
 * to the activity's helper when the activity provides one. The negative button, labelled Later,
 * only dismisses through the inherited onNegative.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.multiplayer.MPFeaturesHelper;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;

/**
 * Tells the user about an invite to a match, or that an opponent joined the user's match. Play
 * joins the invited match from the lobby (opening the lobby first when it is not on screen); View
 * shows the history with the opponent who joined.
 */
public class InvitationDialog extends DismissibleDialog {

    public static InvitationDialog newInstance(MatchInviteObject invite) {
        InvitationDialog dialog = new InvitationDialog();
        Bundle args = new Bundle();
        args.putSerializable("invite", invite);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Read from the arguments on every call, so it is still there after the fragment is recreated.
     */
    private MatchInviteObject getInvite() {
        return (MatchInviteObject) getArguments().getSerializable("invite");
    }

    private boolean isJoinedNotice() {
        return getInvite().getInvitationType() == MatchInviteObject.InvitationType.OPPONENT_JOINED;
    }

    @Override
    protected String getTitle() {
        return text(isJoinedNotice() ? R.string.mp_joined_title : R.string.mp_invite_title);
    }

    @Override
    protected String getMessage() {
        String name = getInvite().getCreator().getName();
        return text(isJoinedNotice() ? R.string.mp_joined_message : R.string.mp_invite_message, name);
    }

    @Override
    protected String getPositiveText() {
        return text(isJoinedNotice() ? R.string.mp_view : R.string.mp_play);
    }

    @Override
    protected String getNegativeText() {
        return text(R.string.mp_later);
    }

    @Override
    protected void onPositive() {
        MatchInviteObject invite = getInvite();
        if (isJoinedNotice()) {
            // Shown in the same manager that holds this dialog.
            DialogLauncher.showOpponentMatchDialog(getParentFragmentManager(), invite.getOpponentMatch());
        } else if (getActivity() != null) {
            Fragment lobby = getActivity().getSupportFragmentManager().findFragmentByTag(MultiplayerFragments.TAG);
            if (lobby instanceof MultiplayerFragments && lobby.isAdded()) {
                DialogLauncher.showMultiplayerInviteDialog(lobby.getChildFragmentManager(), invite);
            } else if (getActivity() instanceof MPFeaturesHelper.HelperProvider) {
                ((MPFeaturesHelper.HelperProvider) getActivity()).getHelper().showMatchInviteDelayed(invite);
            }
        }
        // Runs on every path, including when neither the lobby nor a helper can take the invite.
        dismissSafely();
    }
}
