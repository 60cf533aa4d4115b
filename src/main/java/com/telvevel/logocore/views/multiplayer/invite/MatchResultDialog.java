/*
 * Shows a head-to-head summary between the current user and one opponent: both profiles, the
 * win-loss record and a list of their past matches fetched from the server. The OpponentMatch
 * comes in through the arguments. onCreateView binds the fixed parts, shows a progress bar and
 * calls loadOpponentMatches, whose Retrofit callback hands the result to showMatches to fill the
 * list. As a MatchEvents listener, the dialog reloads the list when a match involving this
 * opponent changes or when any match is cancelled. The rematch button opens the player dialog for
 * the same opponent, closes this dialog and asks the lobby's matches tab to refresh.
 */
package com.telvevel.logocore.views.multiplayer.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.helpers.events.EventBus;
import com.telvevel.logocore.helpers.network.MPNetworkService;
import com.telvevel.logocore.helpers.network.NetworkClient;
import com.telvevel.logocore.helpers.social.analytics.AnalyticsLogger;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LTextView;
import com.telvevel.logocore.views.dialogs.BasicDialog;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.adapters.MatchAdapter;
import com.telvevel.logocore.views.multiplayer.lobby.LobbyMatchesFragment;
import com.telvevel.logocore.views.multiplayer.lobby.LobbyTags;

import app.resource.ids.AppDimens;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStyles;

import java.util.ArrayList;

public class MatchResultDialog extends BasicDialog implements MatchEvents.Listener {
    private MPPlayer opponent;
    private LTextView myNameView;
    private LTextView opponentNameView;
    private LTextView myCountryView;
    private LTextView opponentCountryView;
    private LImageView myFlagView;
    private LImageView opponentFlagView;
    private LImageView myPictureView;
    private LImageView opponentPictureView;
    private LTextView recordView;
    private LImageView closeButton;
    private RecyclerView matchesList;
    private LButton myLevelView;
    private LButton opponentLevelView;
    private LButton rematchButton;
    private View rootView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style and window animation are set in onCreate so that they are in place before the
        // dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
        setWindowAnimation(AppStyles.dialog_animation);
    }

    /**
     * The match is stored as a Serializable argument and cast back in onCreateView, so the
     * "opponent_match" key must match in both places.
     */
    public static MatchResultDialog newInstance(OpponentMatch match) {
        MatchResultDialog dialog = new MatchResultDialog();
        Bundle args = new Bundle();
        args.putSerializable("opponent_match", match);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setCancelableOutside(true);

        OpponentMatch match = (OpponentMatch) getArguments().getSerializable("opponent_match");
        // The dialog tracks only this single opponent. Its id is what the match event handlers
        // compare against and what the matches endpoint is built from.
        opponent = MPPlayer.getSingleOpponent(match.getOpponents());

        rootView = inflater.inflate(AppLayouts.dialog_match_result, container, false);
        myNameView = rootView.findViewById(AppIds.txt_user_name);
        myLevelView = rootView.findViewById(AppIds.matches_count);
        myCountryView = rootView.findViewById(AppIds.txt_country_name);
        myFlagView = rootView.findViewById(AppIds.flag_picture);
        myPictureView = rootView.findViewById(AppIds.profile_picture);
        opponentNameView = rootView.findViewById(AppIds.txt_opponent_name);
        opponentLevelView = rootView.findViewById(AppIds.opponent_matches_count);
        opponentCountryView = rootView.findViewById(AppIds.txt_opponent_country_name);
        opponentFlagView = rootView.findViewById(AppIds.flag_opponent_picture);
        opponentPictureView = rootView.findViewById(AppIds.opponent_profile_picture);
        recordView = rootView.findViewById(AppIds.record);
        closeButton = rootView.findViewById(AppIds.btn_close_dialog);
        matchesList = rootView.findViewById(AppIds.matches_list);
        rematchButton = rootView.findViewById(AppIds.rematch_button);
        progressBar = rootView.findViewById(AppIds.progress);

        User user = User.getInstance();

        myNameView.setText(user.getName());
        MPPlayer.setCountryName(myCountryView, user.getCountry());
        MPPlayer.setPlayerLevel(myLevelView, user.getLevel());
        MPPlayer.setProfileRoundImageView(myPictureView, user.getPicture(), 250);
        MPPlayer.setCountryFlag(myFlagView, user.getCountry());

        opponentNameView.setText(opponent.getName());
        MPPlayer.setCountryName(opponentCountryView, opponent.getCountry());
        MPPlayer.setPlayerLevel(opponentLevelView, opponent.getLevel());
        MPPlayer.setProfileRoundImageView(opponentPictureView, opponent.getPicture(), 250);
        MPPlayer.setCountryFlag(opponentFlagView, opponent.getCountry());
        // The record shows wins first, then losses; for example, 3 wins and 5 losses render as "3
        // - 5".
        recordView.setText(match.getMyWins() + " - " + match.getMyLosses());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        matchesList.setLayoutManager(layoutManager);
        matchesList.setHasFixedSize(true);

        // The list stays hidden behind the progress bar until showMatches runs after the network
        // reply.
        showLoading(true);
        loadOpponentMatches();

        ViewUtils.setMargins(rematchButton, (int)ResourceUtils.getDimension(AppDimens.rematch_button_margin), 0);

        // The click does nothing once the dialog has no activity. Otherwise the rematch steps run
        // through EventBus.checkAndRun in order: open the player dialog on this dialog's fragment
        // manager, log the click, dismiss, and finally refresh the lobby tab.
        rematchButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                EventBus.getInstance().checkAndRun(getActivity(), true, () -> {
                    DialogLauncher.showMultiplayerPlayerDialog(getFragmentManager(), opponent);
                    trackRematchClick();
                    dismissDialog();
                    refreshParentFragment();
                });
            }
        });

        closeButton.setOnClickListener(v -> dismissDialog());

        return rootView;
    }

    /**
     * Shows exactly one of the spinner and the list, never both.
     */
    private void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        matchesList.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void trackRematchClick() {
        AnalyticsLogger.logEvent(getActivity(), "mp_rematch", "source", "history_screen");
    }

    /**
     * Reloads only when the updated match includes the tracked opponent, matching players by their
     * ids with equals.
     */
    public void onMatchUpdated(OpponentMatch match) {
        for(MPPlayer player : match.getOpponents()) {
            if (player.getId().equals(opponent.getId())) {
                reloadMatches();
            }
        }
    }

    public void dismissDialog() { dismissAllowingStateLoss(); }

    /**
     * Any cancellation triggers a reload, because the event carries only a match id and no players
     * to compare.
     */
    public void onMatchCancelled(String matchId) { reloadMatches(); }

    public void onMatchChanged(OpponentMatch match) {
        for(MPPlayer player : match.getOpponents()) {
            if (player.getId().equals(opponent.getId())) {
                reloadMatches();
            }
        }
    }

    @Override
    public void onDismissRequested() {
        dismissDialog();
    }

    public void reloadMatches() { loadOpponentMatches(); }

    /**
     * Finds the lobby matches tab by its tag and asks it to refresh. Nothing happens if the
     * fragment manager is gone or the tag resolves to a different fragment type.
     */
    private void refreshParentFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = ViewUtils.findFragment(fragmentManager, LobbyTags.MATCHES);
            if (fragment instanceof LobbyMatchesFragment) {
                ((LobbyMatchesFragment) fragment).refreshMatches();
            }
        }
    }

    /**
     * Device info is fetched asynchronously first. The request then goes to OPPONENT_MATCHES_URL
     * followed by "/" and the opponent id, sending the device info as JSON and the saved auth
     * token. The reply arrives in OpponentMatchesCallback, and each call creates a new service
     * from the shared client.
     */
    private void loadOpponentMatches() {
        DeviceInfo.getInstanceWithAdvertisingId(info -> {
            String endpoint = Constants.OPPONENT_MATCHES_URL + "/" + opponent.getId();

            MPNetworkService service = NetworkClient.getInstance()
                    .create(MPNetworkService.class);

            service.getOpponentMatches(endpoint, info.toJsonString(), GamePrefs.getAuthToken())
                    .enqueue(new OpponentMatchesCallback(this));
        });
    }

    /**
     * The adapter is created on the first load; later loads only swap its data, so repeated
     * reloads reuse one adapter. The loading state is cleared in both cases.
     */
    final void showMatches(ArrayList<Match> matches) {
        RecyclerView.Adapter adapter = matchesList.getAdapter();
        if (adapter == null) {
            MatchAdapter mpMatchAdapter = new MatchAdapter(
                    this,
                    opponent,
                    matches
            );
            matchesList.setAdapter(mpMatchAdapter);
        } else {
            MatchAdapter matchAdapter = (MatchAdapter) adapter;
            if (matchAdapter != null) {
                matchAdapter.setMatches(matches);
            }
        }
        showLoading(false);
    }
}
