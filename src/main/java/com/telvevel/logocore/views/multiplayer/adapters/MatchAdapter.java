/*
 * Binds a list of Match items to rows of two shapes: a header or footer row showing only a title,
 * or a match row with the opponent's picture, name and a detail line. The opponent comes from the
 * match when it has a single opponent, otherwise from the player passed to the constructor, which
 * also serves plain Match items. The detail line shows the score for a finished match, a playable
 * notice, or a waiting notice naming the opponent. All strings come from the owning fragment, and
 * taps reach the owner only when it implements MatchClickListener.
 */
package com.telvevel.logocore.views.multiplayer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.Match;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;

import java.util.ArrayList;

/**
 * Rows of matches: the opponent and the score or what the match waits for. Group headers and
 * footers of the lobby list show the group's name. When the owner is a MatchClickListener, a tap
 * on a match is handed to it.
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchHolder> {
    public interface MatchClickListener {
        void onMatchClicked(OpponentMatch match);
    }

    private final Fragment owner;
    /**
     * Fallback player for rows without a single opponent; may be null, in which case the default
     * name is shown and no picture is loaded.
     */
    private final MPPlayer opponent;
    /**
     * Held by reference; after changing its contents elsewhere, setMatches or a notify call is
     * needed to redraw.
     */
    private ArrayList<? extends Match> matches;

    public MatchAdapter(Fragment owner, MPPlayer opponent, ArrayList<? extends Match> matches) {
        this.owner = owner;
        this.opponent = opponent;
        this.matches = matches;
    }

    public void setMatches(ArrayList<? extends Match> matches) {
        this.matches = matches;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MatchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_item_match, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MatchHolder holder, int position) {
        Match item = matches.get(position);
        // Only OpponentMatch items carry header flags, opponents, scores and a status; other Match
        // items get the fallback player and the playable or waiting line.
        OpponentMatch match = item instanceof OpponentMatch ? (OpponentMatch) item : null;
        // Cleared first because holders are recycled, and a header row must not keep the click
        // handler of the match it showed before.
        holder.itemView.setOnClickListener(null);
        // When both flags are set the footer text wins, since the ternary tests isFooterItem
        // first.
        if (match != null && (match.isHeaderItem() || match.isFooterItem())) {
            holder.picture.setVisibility(View.GONE);
            holder.title.setText(match.isFooterItem() ? owner.getString(R.string.mp_group_more) : groupName(match.getGroup()));
            // Cleared so a recycled row does not keep an old score.
            holder.detail.setText("");
            return;
        }
        // Restored because a recycled header row left the picture GONE.
        holder.picture.setVisibility(View.VISIBLE);
        MPPlayer player = match != null && MPPlayer.getSingleOpponent(match.getOpponents()) != null
                ? MPPlayer.getSingleOpponent(match.getOpponents()) : opponent;
        String name = player != null ? player.getName() : owner.getString(R.string.mp_opponent_default);
        holder.title.setText(name);
        if (player != null) {
            MPPlayer.setProfileRoundImageView(holder.picture, player.getPicture(), 50);
        }
        // Status is compared with the literal Finished; any other status falls through to
        // isPlayable, which every Match item answers.
        if (match != null && "Finished".equals(match.getStatus())) {
            holder.detail.setText(owner.getString(R.string.mp_score, match.getMyScore(), match.getOpponentScore()));
        } else if (item.isPlayable()) {
            holder.detail.setText(owner.getString(R.string.mp_status_playable));
        } else {
            // Names the same player chosen above, or the default name.
            holder.detail.setText(owner.getString(R.string.mp_status_waiting, name));
        }
        if (match != null && owner instanceof MatchClickListener) {
            holder.itemView.setOnClickListener(v -> ((MatchClickListener) owner).onMatchClicked(match));
        }
    }

    /**
     * Maps the group keys Requests, Progress and Finished to localized titles; any other key is
     * shown as is, and a null key shows as the text null through String.valueOf.
     */
    private String groupName(String group) {
        if ("Requests".equals(group)) {
            return owner.getString(R.string.mp_group_requests);
        } else if ("Progress".equals(group)) {
            return owner.getString(R.string.mp_group_progress);
        } else if ("Finished".equals(group)) {
            return owner.getString(R.string.mp_group_finished);
        }
        return String.valueOf(group);
    }

    @Override
    public int getItemCount() {
        return matches == null ? 0 : matches.size();
    }

    static class MatchHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;
        final TextView detail;

        MatchHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.mp_match_picture);
            title = itemView.findViewById(R.id.mp_match_title);
            detail = itemView.findViewById(R.id.mp_match_detail);
        }
    }
}
