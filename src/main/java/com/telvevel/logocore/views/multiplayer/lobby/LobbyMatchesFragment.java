/*
 * Loads the user's matches from the server with the device info and auth token. It then filters,
 * groups and sorts them on the UI thread into a MatchAdapter. The list starts empty and fills only
 * when refreshMatches is called. Views are cleared in onDestroyView so that replies arriving later
 * are dropped. A tap joins a playable match through the invite dialog or otherwise opens the
 * opponent history.
 */
package com.telvevel.logocore.views.multiplayer.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.multiplayer.MatchListUtils;
import com.telvevel.logocore.helpers.network.MPNetworkService;
import com.telvevel.logocore.helpers.network.NetworkClient;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.multiplayer.EventCache;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.multiplayer.responses.OpponentMatchesResponse;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.views.multiplayer.adapters.MatchAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lobby's list of the user's matches from the game's server, grouped into requests, matches
 * in progress and finished matches. A playable match is joined on tap; any other opens the
 * history with its opponent.
 */
public class LobbyMatchesFragment extends Fragment implements MatchAdapter.MatchClickListener {
    /**
     * These views exist only between onCreateView and onDestroyView; a null list tells showMatches
     * there is no view to update.
     */
    private RecyclerView list;
    private View empty;
    private View progress;
    private MatchAdapter adapter;

    public static LobbyMatchesFragment newInstance() {
        return new LobbyMatchesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp_lobby_matches, container, false);
        list = view.findViewById(R.id.mp_lobby_list);
        empty = view.findViewById(R.id.mp_lobby_empty);
        progress = view.findViewById(R.id.mp_lobby_progress);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, so nothing is shown until refreshMatches delivers
        // matches.
        adapter = new MatchAdapter(this, null, new ArrayList<OpponentMatch>());
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views lets showMatches detect a network reply that arrived after the view
        // was destroyed, and drop it.
        list = null;
        empty = null;
        progress = null;
    }

    /**
     * Reloads the user's matches from the server.
     */
    public void refreshMatches() {
        // The request waits for the device info with advertising id, then sends it as JSON
        // together with the stored auth token as an asynchronous Retrofit call.
        DeviceInfo.getInstanceWithAdvertisingId(info -> NetworkClient.getInstance()
                .create(MPNetworkService.class)
                .getOpponentMatches(Constants.OPPONENT_MATCHES_URL, info.toJsonString(), GamePrefs.getAuthToken())
                .enqueue(new Callback<OpponentMatchesResponse>() {
                    @Override
                    public void onResponse(Call<OpponentMatchesResponse> call, Response<OpponentMatchesResponse> response) {
                        // An unsuccessful reply or an empty body changes nothing at all, so the
                        // progress view stays visible too.
                        if (response.isSuccessful() && response.body() != null) {
                            showMatches(response.body().getMatches());
                        }
                    }

                    @Override
                    public void onFailure(Call<OpponentMatchesResponse> call, Throwable t) {
                        // Passing null hides the progress view but keeps the current list.
                        showMatches(null);
                    }
                }));
    }

    private void showMatches(ArrayList<Match> loaded) {
        // Without an activity there is no UI thread to post to, so the reply is ignored.
        if (getActivity() == null) {
            return;
        }
        // Posts to the UI thread whatever thread the callbacks arrive on, because views are only
        // touched here.
        getActivity().runOnUiThread(() -> {
            // The view may have been destroyed while the request was running.
            if (list == null) {
                return;
            }
            progress.setVisibility(View.GONE);
            // Null marks a failed load: the progress view is hidden and the list stays as it was.
            if (loaded == null) {
                return;
            }
            ArrayList<OpponentMatch> matches = new ArrayList<>();
            for (Match match : loaded) {
                // Each loaded Match is cast to OpponentMatch, so the server list must hold only
                // that type.
                matches.add((OpponentMatch) match);
            }
            // Filtering runs before the group headers are inserted, and sorting runs after both.
            MatchListUtils.removeNonActiveMatches(matches);
            MatchListUtils.insertGroupHeaders(matches, new HashMap<>());
            MatchListUtils.sortMatches(matches);
            // The event cache is cleared each time a fresh list is shown.
            EventCache.getInstance().clear();
            adapter.setMatches(matches);
            // The empty view is decided on the processed list, after filtering and header
            // insertion.
            empty.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onMatchClicked(OpponentMatch match) {
        MPPlayer opponent = MPPlayer.getSingleOpponent(match.getOpponents());
        // When getSingleOpponent finds no opponent, the tap is ignored.
        if (opponent == null) {
            return;
        }
        // A playable match opens the invite dialog built from the match and its opponent; any
        // other match opens the history with that opponent.
        if (match.isPlayable()) {
            DialogLauncher.showMultiplayerInviteDialog(getParentFragmentManager(), new MatchInviteObject(match, opponent));
        } else {
            DialogLauncher.showOpponentMatchDialog(getParentFragmentManager(), match);
        }
    }
}
