/*
 * Keeps two lists: players, the full list given by either constructor or the setters, and shown,
 * the subset whose names contain the current query without regard to case. Each change of players,
 * query or status refreshes the rows, and rows always bind from shown. The Filter only carries the
 * typed text from its worker thread to publishResults on the main thread, which stores it and
 * reapplies the name match. A tap invites only when a listener was given and the row's player is
 * an MPFriend, so rows built by the list-only constructor ignore taps.
 */
package com.telvevel.logocore.views.multiplayer.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.multiplayer.MPFriend;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.StatusObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Players with their picture, name and status: the user's friends to invite (a tap invites one,
 * the list filters by name), or the players of a match.
 */
public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendHolder> implements Filterable {
    public interface Listener {
        void inviteFriend(MPFriend friend);
    }

    private final Listener listener;
    /**
     * Full unfiltered list; never null after setPlayers, which substitutes an empty list for null.
     */
    private ArrayList<? extends MPPlayer> players;
    /**
     * Rows actually bound; rebuilt by applyFilter, which both constructors run before any bind.
     */
    private ArrayList<MPPlayer> shown;
    /**
     * An empty query matches every name, because every string contains the empty string.
     */
    private String query = "";

    public FriendsAdapter(Listener listener, ArrayList<MPFriend> friends) {
        this.listener = listener;
        setPlayers(friends);
    }

    public FriendsAdapter(ArrayList<MPPlayer> players) {
        this.listener = null;
        setPlayers(players);
    }

    public void setFriends(ArrayList<MPFriend> friends) {
        setPlayers(friends);
    }

    public void updatePlayers(ArrayList<MPPlayer> players) {
        setPlayers(players);
    }

    private void setPlayers(ArrayList<? extends MPPlayer> players) {
        this.players = players != null ? players : new ArrayList<MPPlayer>();
        applyFilter();
    }

    /**
     * Shows the new status of the player it names.
     */
    public void setStatus(StatusObject status) {
        // Changes the player objects that shown also holds, so rows update without refiltering;
        // every player with the matching id changes, and status must not be null.
        for (MPPlayer player : players) {
            // Players without an id are skipped, and a null status id matches none because
            // equals(null) is false.
            if (player.getId() != null && player.getId().equals(status.getId())) {
                player.setStatus(status.getStatus());
            }
        }
        // Refreshes every row because the positions of the changed players in shown are not
        // tracked.
        notifyDataSetChanged();
    }

    private void applyFilter() {
        shown = new ArrayList<>();
        // Both sides are lowercased with the device locale, so for example the query ANN matches
        // the name Tannery.
        String needle = query.toLowerCase(Locale.getDefault());
        for (MPPlayer player : players) {
            // A null name counts as empty, so that player is shown only while the query is empty.
            String name = player.getName() == null ? "" : player.getName().toLowerCase(Locale.getDefault());
            if (name.contains(needle)) {
                shown.add(player);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null text becomes the empty query, which shows every player.
                results.values = constraint == null ? "" : constraint.toString();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Storing and filtering here rather than in performFiltering means shown only
                // changes on the main thread.
                query = (String) results.values;
                applyFilter();
            }
        };
    }

    @NonNull
    @Override
    public FriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FriendHolder holder, int position) {
        MPPlayer player = shown.get(position);
        holder.name.setText(player.getName());
        // A null status shows blank instead of the text a recycled row held.
        holder.status.setText(player.getStatus() == null ? "" : player.getStatus());
        MPPlayer.setProfileRoundImageView(holder.picture, player.getPicture(), 100);
        // Set or cleared on every bind because holders are recycled between friend and non-friend
        // rows.
        if (listener != null && player instanceof MPFriend) {
            holder.itemView.setOnClickListener(v -> listener.inviteFriend((MPFriend) player));
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class FriendHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView status;

        FriendHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.mp_friend_picture);
            name = itemView.findViewById(R.id.mp_friend_name);
            status = itemView.findViewById(R.id.mp_friend_status);
        }
    }
}
