/*
 * Shows a game's outcome from arguments written by one of three factories: a finished match, a
 * game object, a rematch flag and, in one case, a RoundCallback. Title and message are decided in
 * order: no match gives the disconnect wording, a match whose status is not Finished gives the
 * solo and waiting texts, and otherwise surrender or the two scores decide won, lost or draw.
 * Rematch is offered only when requested and the opponent, found from the match or else from the
 * game object, is not a dummy player. Both buttons run leaveGame, which closes the dialog, pops
 * the game screen when that is the parent, and refreshes the lobby.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.socket.GameObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.MPLogoFragment;
import com.telvevel.logocore.views.multiplayer.MultiplayerFragments;

import java.io.Serializable;

/**
 * The end of a game: the final score of a finished match, or why the game stopped. It stays until
 * closed, which leaves the game screen; Rematch challenges the same opponent again.
 */
public class MPResultDialog extends DismissibleDialog {

    /**
     * Why a game ended without a result.
     */
    public interface RoundCallback extends Serializable {
    }

    /**
     * The one reason defined here; the third factory stores it under callback.
     */
    public enum Trigger implements RoundCallback {
        USER_DISCONNECTED
    }

    public static MPResultDialog newInstance(MatchFinishedObject finished) {
        // Never offers a rematch and carries no game object, so the opponent can only come from
        // the finished match.
        return newInstance(finished.getOpponentMatch().getId(), null, finished, false);
    }

    public static MPResultDialog newInstance(String matchId, GameObject gameObject, MatchFinishedObject finished, boolean showRematch) {
        MPResultDialog dialog = new MPResultDialog();
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putSerializable("game_object", gameObject);
        args.putSerializable("finished", finished);
        args.putBoolean("show_rematch", showRematch);
        dialog.setArguments(args);
        return dialog;
    }

    public static MPResultDialog newInstance(String gameId, GameObject gameObject, RoundCallback callback) {
        // Passes a null finished object, so getMatch returns null and the title and message take
        // the disconnect wording.
        MPResultDialog dialog = newInstance(gameId, gameObject, null, false);
        dialog.getArguments().putSerializable("callback", callback);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user state becomes ON_RESULT only when a game screen owns the dialog; leaveGame sets
        // it back to IDLE in the same case.
        if (getParentFragment() instanceof MPLogoFragment) {
            User.getInstance().setMpUserState(User.MPUserState.ON_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Turned off after super.onCreateView has turned it on, so the result stays until a button
        // is pressed.
        setDismissible(false);
        return view;
    }

    private OpponentMatch getMatch() {
        MatchFinishedObject finished = (MatchFinishedObject) getArguments().getSerializable("finished");
        return finished != null ? finished.getOpponentMatch() : null;
    }

    private MPPlayer getOpponent() {
        OpponentMatch match = getMatch();
        // Prefers the match's single opponent, then the game's opponents as seen from the current
        // user's id; with neither, the result is null.
        if (match != null && MPPlayer.getSingleOpponent(match.getOpponents()) != null) {
            return MPPlayer.getSingleOpponent(match.getOpponents());
        }
        GameObject game = (GameObject) getArguments().getSerializable("game_object");
        return game != null ? MPPlayer.getSingleOpponent(game.getOpponents(User.getInstance().getId())) : null;
    }

    private boolean canRematch() {
        MPPlayer opponent = getOpponent();
        // With show_rematch false, as from the first and third factories, the buttons collapse
        // into a single Close.
        return getArguments().getBoolean("show_rematch") && opponent != null && !opponent.isDummyPlayer();
    }

    @Override
    protected String getTitle() {
        OpponentMatch match = getMatch();
        if (match == null) {
            return text(R.string.mp_result_disconnected_title);
        }
        // Status is compared with the literal Finished, as in the match rows.
        if (!"Finished".equals(match.getStatus())) {
            return text(R.string.mp_result_solo);
        }
        if (match.isSurrendered()) {
            // A surrendered match counts as lost only when the parent game screen reports that
            // this user surrendered; with any other parent it is shown as won.
            boolean mine = getParentFragment() instanceof MPLogoFragment && ((MPLogoFragment) getParentFragment()).hasSurrendered();
            return text(mine ? R.string.mp_result_lost : R.string.mp_result_won);
        }
        // Equal scores give a draw; for example 3 to 3 is a draw, 4 to 3 won and 2 to 3 lost.
        if (match.getMyScore() == match.getOpponentScore()) {
            return text(R.string.mp_result_draw);
        }
        return text(match.getMyScore() > match.getOpponentScore() ? R.string.mp_result_won : R.string.mp_result_lost);
    }

    @Override
    protected String getMessage() {
        OpponentMatch match = getMatch();
        if (match == null) {
            return text(R.string.mp_result_disconnected);
        }
        if (!"Finished".equals(match.getStatus())) {
            return text(R.string.mp_result_waiting);
        }
        MPPlayer opponent = getOpponent();
        String name = opponent != null ? opponent.getName() : text(R.string.mp_opponent_default);
        // Score arguments go mine first, then the opponent's, then the name.
        return text(R.string.mp_finished_message, match.getMyScore(), match.getOpponentScore(), name);
    }

    @Override
    protected String getPositiveText() {
        return text(canRematch() ? R.string.mp_rematch : R.string.mp_close);
    }

    @Override
    protected String getNegativeText() {
        return canRematch() ? text(R.string.mp_close) : null;
    }

    @Override
    protected void onPositive() {
        // All three are captured before leaveGame dismisses the dialog and pops the game screen,
        // so the rematch uses values read while the dialog is still attached.
        MPPlayer opponent = getOpponent();
        boolean rematch = canRematch();
        FragmentManager lobby = findLobbyManager();
        leaveGame();
        if (rematch && lobby != null) {
            // Goes to the lobby's child manager, or to the activity's manager when no lobby is
            // added.
            DialogLauncher.showMultiplayerPlayerDialog(lobby, opponent);
        }
    }

    @Override
    protected void onNegative() {
        leaveGame();
    }

    /**
     * Null only when detached from an activity; otherwise a manager is always returned, so a
     * rematch is shown even without a lobby.
     */
    private FragmentManager findLobbyManager() {
        if (getActivity() == null) {
            return null;
        }
        Fragment lobby = getActivity().getSupportFragmentManager().findFragmentByTag(MultiplayerFragments.TAG);
        return lobby instanceof MultiplayerFragments && lobby.isAdded()
                ? lobby.getChildFragmentManager() : getActivity().getSupportFragmentManager();
    }

    /**
     * Closes the dialog and, when it ends a game, the game screen too.
     */
    private void leaveGame() {
        // Read before dismissing, while the dialog is still attached to its parent.
        Fragment parent = getParentFragment();
        dismissSafely();
        if (parent instanceof MPLogoFragment) {
            User.getInstance().setMpUserState(User.MPUserState.IDLE);
            if (parent.isAdded()) {
                // Pops the game screen from the manager that holds it, returning to whatever lies
                // below.
                parent.getParentFragmentManager().popBackStack();
            }
        }
        // The lobby refresh runs for every parent, not only a game screen.
        if (getActivity() != null) {
            Fragment lobby = getActivity().getSupportFragmentManager().findFragmentByTag(MultiplayerFragments.TAG);
            if (lobby instanceof MultiplayerFragments && lobby.isAdded()) {
                ((MultiplayerFragments) lobby).refresh();
            }
        }
    }
}
