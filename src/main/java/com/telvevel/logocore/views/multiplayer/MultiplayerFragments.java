/*
 * On view creation it makes sure the matches list child exists, then either opens the login dialog
 * or calls refresh. refresh waits for the socket connection, reloads the list and opens the
 * one-time request carried in the arguments. Each match event handler first records the event in
 * EventCache, passes it to the wait screen and the game when they are open, shows a dialog when
 * neither is, updates the open history dialog and then may reload the list. requestHandled keeps
 * the argument request from being acted on more than once per instance or again after recreation.
 */
package com.telvevel.logocore.views.multiplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.multiplayer.MPFeaturesHelper;
import com.telvevel.logocore.helpers.socket.EventBus;
import com.telvevel.logocore.models.ServerMessage;
import com.telvevel.logocore.models.multiplayer.EventCache;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.invite.MatchResultDialog;
import com.telvevel.logocore.views.multiplayer.invite.MatchWaitFragment;
import com.telvevel.logocore.views.multiplayer.lobby.LobbyMatchesFragment;
import com.telvevel.logocore.views.multiplayer.lobby.LobbyTags;

/**
 * The multiplayer lobby: random match, friend invite, settings and the user's matches. It can
 * open straight into a match (an accepted invite, a random search or a rematch). Match events from
 * the server pass through it to the waiting screen or the game on top of it; the game is put into
 * its game_container.
 */
public class MultiplayerFragments extends Fragment {
    public static final String TAG = MultiplayerFragments.class.getSimpleName();

    /**
     * Set once the argument request has been acted on, and also when the fragment is restored from
     * saved state, so a recreated lobby does not reopen the invite or match.
     */
    private boolean requestHandled;

    public static MultiplayerFragments newInstance() {
        return new MultiplayerFragments();
    }

    /**
     * openRequestedMatch reads the invite back under "invite" and gives it precedence over any
     * match type.
     */
    public static MultiplayerFragments newInviteInstance(MatchInviteObject invite) {
        MultiplayerFragments fragment = new MultiplayerFragments();
        Bundle args = new Bundle();
        args.putSerializable("invite", invite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The type under "match_type" decides which dialog openRequestedMatch shows; types other than
     * random match and rematch open nothing.
     */
    public static MultiplayerFragments newMatchListInstance(MatchWaitFragment.MatchType matchType) {
        MultiplayerFragments fragment = new MultiplayerFragments();
        Bundle args = new Bundle();
        args.putSerializable("match_type", matchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built on newMatchListInstance so the arguments bundle already exists before "player" is
     * added.
     */
    public static MultiplayerFragments newPlayerDetailInstance(MatchWaitFragment.MatchType matchType, MPPlayer player) {
        MultiplayerFragments fragment = newMatchListInstance(matchType);
        fragment.getArguments().putSerializable("player", player);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp_lobby, container, false);
        // All lobby dialogs go through the child fragment manager, which is where the find methods
        // later look for them.
        view.findViewById(R.id.mp_lobby_random).setOnClickListener(v ->
                DialogLauncher.showMultiplayerPlayDialog(getChildFragmentManager()));
        view.findViewById(R.id.mp_lobby_invite).setOnClickListener(v ->
                DialogLauncher.showMatchmakingDialog(getChildFragmentManager()));
        view.findViewById(R.id.mp_lobby_settings).setOnClickListener(v ->
                DialogLauncher.showRematchDialog(getChildFragmentManager()));
        view.findViewById(R.id.mp_lobby_exit).setOnClickListener(v -> exitMultiplayer());
        // Marking the request handled here runs before onViewCreated and refresh, so restoration
        // never triggers openRequestedMatch.
        if (savedInstanceState != null) {
            requestHandled = true;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment manager restores the matches child itself after recreation, so it is added
        // only when missing; commitNow makes it findable at once by refresh.
        if (getChildFragmentManager().findFragmentByTag(LobbyTags.MATCHES) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mp_lobby_matches, LobbyMatchesFragment.newInstance(), LobbyTags.MATCHES)
                    .commitNow();
        }
        // Without an auth token only the login dialog opens and refresh is not called here.
        if (TextUtils.isEmpty(GamePrefs.getAuthToken())) {
            DialogLauncher.openMultiplayerLoginDialog(this);
        } else {
            refresh();
        }
    }

    /**
     * Connects to the server if needed, then reloads the matches and opens what the lobby was
     * opened for.
     */
    public void refresh() {
        // The callback may run later, after the fragment has left its activity, hence the isAdded
        // check before touching child fragments.
        EventBus.getInstance().runWhenConnected(getActivity(), () -> {
            if (!isAdded()) {
                return;
            }
            Fragment matches = getChildFragmentManager().findFragmentByTag(LobbyTags.MATCHES);
            if (matches instanceof LobbyMatchesFragment) {
                ((LobbyMatchesFragment) matches).refreshMatches();
            }
            // Runs after the list reload on every refresh, relying on requestHandled to act only
            // the first time.
            openRequestedMatch();
        });
    }

    private void openRequestedMatch() {
        // Plain newInstance sets no arguments, so such a lobby never opens a request.
        if (requestHandled || getArguments() == null) {
            return;
        }
        // Marked before dispatch, so a request with no matching branch is still treated as
        // handled.
        requestHandled = true;
        MatchInviteObject invite = (MatchInviteObject) getArguments().getSerializable("invite");
        MatchWaitFragment.MatchType type = (MatchWaitFragment.MatchType) getArguments().getSerializable("match_type");
        if (invite != null) {
            DialogLauncher.showMultiplayerInviteDialog(getChildFragmentManager(), invite);
        } else if (type == MatchWaitFragment.MatchType.FIND_RANDOM_MATCH) {
            DialogLauncher.showMultiplayerPlayDialog(getChildFragmentManager());
        } else if (type == MatchWaitFragment.MatchType.OPPONENT_REMATCH) {
            DialogLauncher.showMultiplayerPlayerDialog(getChildFragmentManager(),
                    (MPPlayer) getArguments().getSerializable("player"));
        }
        // The activity helper's invite dialog is dismissed whatever was opened, as long as the
        // request was handled here.
        if (getActivity() instanceof MPFeaturesHelper.HelperProvider) {
            ((MPFeaturesHelper.HelperProvider) getActivity()).getHelper().dismissInviteDialog();
        }
    }

    /**
     * The wait screen is looked up by its class's simple name in this fragment's children first,
     * then in the activity's manager, and counts only if added.
     */
    private MatchWaitFragment findWaitScreen() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName());
        if (fragment == null && getActivity() != null) {
            fragment = getActivity().getSupportFragmentManager().findFragmentByTag(MatchWaitFragment.class.getSimpleName());
        }
        return fragment instanceof MatchWaitFragment && fragment.isAdded() ? (MatchWaitFragment) fragment : null;
    }

    /**
     * The game is looked up in the parent's manager under its class's simple name, not among this
     * fragment's children.
     */
    private MPLogoFragment findGame() {
        Fragment fragment = getParentFragmentManager().findFragmentByTag(MPLogoFragment.class.getSimpleName());
        return fragment instanceof MPLogoFragment && fragment.isAdded() ? (MPLogoFragment) fragment : null;
    }

    /** The open history with one opponent, which reloads on that opponent's match events. */
    private MatchResultDialog findHistory() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(MatchResultDialog.class.getSimpleName());
        return fragment instanceof MatchResultDialog && fragment.isAdded() ? (MatchResultDialog) fragment : null;
    }

    public void showServerMessage(ServerMessage message) {
        DialogLauncher.showServerMessageDialog(getChildFragmentManager(), message);
    }

    /**
     * The event is cached before anything else so screens and the list reload see it. The wait
     * screen and the game can both receive it, and the dialog appears only when neither is open.
     */
    public void onMatchCancelled(MatchCancelObject cancel) {
        String matchId = cancel.getMatch().getId();
        EventCache.getInstance().addCancelledMatch(matchId, cancel);
        MatchWaitFragment wait = findWaitScreen();
        MPLogoFragment game = findGame();
        if (wait != null) {
            wait.onMatchCancelled(cancel);
        }
        if (game != null) {
            game.onMatchCancelled(cancel);
        }
        if (wait == null && game == null) {
            DialogLauncher.showMatchCancelledDialog(getChildFragmentManager(), cancel);
        }
        // findHistory is looked up again for the call; the history dialog hears only the match id.
        if (findHistory() != null) {
            findHistory().onMatchCancelled(matchId);
        }
        refreshIfListChanged(matchId);
    }

    /**
     * The match id comes from the opponent's match, as in onMatchInvite.
     */
    public void onMatchFinished(MatchFinishedObject finished) {
        String matchId = finished.getOpponentMatch().getId();
        EventCache.getInstance().addFinishedMatch(matchId, finished);
        MatchWaitFragment wait = findWaitScreen();
        MPLogoFragment game = findGame();
        if (wait != null) {
            wait.onMatchFinished(finished);
        }
        if (game != null) {
            game.onMatchFinished(finished);
        }
        if (wait == null && game == null) {
            DialogLauncher.showMatchFinishedDialog(getChildFragmentManager(), finished);
        }
        if (findHistory() != null) {
            // The history dialog gets the whole opponent match rather than just its id.
            findHistory().onMatchUpdated(finished.getOpponentMatch());
        }
        refreshIfListChanged(matchId);
    }

    public void onMatchInvite(MatchInviteObject invite) {
        String matchId = invite.getOpponentMatch().getId();
        EventCache.getInstance().addMatchInvite(matchId, invite);
        MatchWaitFragment wait = findWaitScreen();
        MPLogoFragment game = findGame();
        if (wait != null) {
            wait.onInviteReceived(invite);
        }
        if (game != null) {
            game.onMatchInvite(invite);
        }
        if (wait == null && game == null) {
            // Unlike the other fallbacks, this dialog is given the fragment itself rather than its
            // child manager.
            DialogLauncher.showInvitationDialog(this, invite);
        }
        if (findHistory() != null) {
            findHistory().onMatchChanged(invite.getOpponentMatch());
        }
        refreshIfListChanged(matchId);
    }

    /**
     * An event the open match screen did not take as its own changes the lobby's list.
     */
    private void refreshIfListChanged(String matchId) {
        // The list reloads only when EventCache reports an event stored for this match id.
        if (EventCache.getInstance().hasEvent(matchId)) {
            Fragment matches = getChildFragmentManager().findFragmentByTag(LobbyTags.MATCHES);
            if (matches instanceof LobbyMatchesFragment) {
                ((LobbyMatchesFragment) matches).refreshMatches();
            }
        }
    }

    /**
     * Leaves the multiplayer screens for the main menu.
     */
    public void exitMultiplayer() {
        // The user's multiplayer state becomes IDLE even when the fragment is no longer added;
        // only the back stack pop needs the fragment to be added.
        User.getInstance().setMpUserState(User.MPUserState.IDLE);
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
