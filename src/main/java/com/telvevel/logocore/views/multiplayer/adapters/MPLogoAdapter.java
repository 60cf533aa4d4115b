/*
 * Binds one round's answer strings to rows and keeps two pieces of per-round state: the user's
 * single pick and the opponent's pick. A tap on any row while nothing is picked records that row,
 * paints it with the selected color and reports its position to the listener. Later taps are
 * ignored until setLogo starts a new round. The marking methods then repaint the picked row or
 * other rows as verdicts arrive, rebinding only the row they touch. Positions index both the
 * answer list and the colors array, which setLogo sizes from the answer count.
 */
package com.telvevel.logocore.views.multiplayer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.socket.LogoObject;

/**
 * The answers of a round. The first tap picks the answer; the server's verdict, the correct
 * answer and the opponent's pick are marked on the rows afterwards.
 */
public class MPLogoAdapter extends RecyclerView.Adapter<MPLogoAdapter.AnswerHolder> {
    /**
     * Receives the zero-based position of the tapped answer, at most once per round.
     */
    public interface Listener {
        void onAnswerSelected(int answer);
    }

    /**
     * Opaque ARGB backgrounds for the row states: untouched, picked and awaiting a verdict,
     * correct, and wrong.
     */
    private static final int COLOR_NEUTRAL = 0xFFECEFF1;
    private static final int COLOR_SELECTED = 0xFFFFF59D;
    private static final int COLOR_CORRECT = 0xFF66BB6A;
    private static final int COLOR_WRONG = 0xFFEF5350;

    private final Listener listener;
    private final MPPlayer opponent;
    private final int itemHeight;
    private LogoObject logo;
    /**
     * Position of the user's pick, or -1 while none is made; the click handler accepts a tap only
     * at -1.
     */
    private int selected = -1;
    /**
     * Background color per answer position. With a null logo it stays empty, and setColor then
     * ignores every position.
     */
    private int[] colors = new int[0];
    /**
     * Row where the opponent's mark is drawn in opponentColor, or -1 for none.
     */
    private int opponentPick = -1;
    private int opponentColor;

    public MPLogoAdapter(Listener listener, LogoObject logo, MPPlayer opponent, int itemHeight) {
        this.listener = listener;
        this.opponent = opponent;
        this.itemHeight = itemHeight;
        // Runs the same reset as a new round, so colors is sized before the first bind.
        setLogo(logo);
    }

    /**
     * Shows a new round's answers, all unpicked.
     */
    public void setLogo(LogoObject logo) {
        this.logo = logo;
        selected = -1;
        opponentPick = -1;
        // getItemCount reads the logo just assigned, so the array matches the new answer count;
        // for example four answers give four neutral entries.
        colors = new int[getItemCount()];
        java.util.Arrays.fill(colors, COLOR_NEUTRAL);
        // The whole list rebinds because the answer count can differ between rounds.
        notifyDataSetChanged();
    }

    /**
     * Colors the user's own pick; while nothing is picked, selected is -1 and setColor does
     * nothing.
     */
    public void markAnswerCorrect() {
        setColor(selected, COLOR_CORRECT);
    }

    public void markAnswerWrong() {
        setColor(selected, COLOR_WRONG);
    }

    /**
     * Works independently of the user's pick, so after a wrong pick two rows end colored, one
     * wrong and one correct.
     */
    public void revealCorrectAnswer(int position) {
        setColor(position, COLOR_CORRECT);
    }

    public void markOpponentCorrect(int position) {
        markOpponent(position, COLOR_CORRECT);
    }

    public void markOpponentWrong(int position) {
        markOpponent(position, COLOR_WRONG);
    }

    /**
     * Out-of-range positions, including -1, are dropped and leave the current opponent mark
     * unchanged.
     */
    private void markOpponent(int position, int color) {
        if (position >= 0 && position < getItemCount()) {
            opponentPick = position;
            opponentColor = color;
            notifyItemChanged(position);
        }
    }

    private void setColor(int position, int color) {
        // Checks against colors rather than the item count; the two agree because setLogo sizes
        // colors from getItemCount.
        if (position >= 0 && position < colors.length) {
            colors[position] = color;
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_item_answer, parent, false);
        // A zero or negative height keeps the layout's own minimum.
        if (itemHeight > 0) {
            view.setMinimumHeight(itemHeight);
        }
        return new AnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
        holder.answer.setText(logo.getAnswers().get(position));
        holder.itemView.setBackgroundColor(colors[position]);
        // Other rows get INVISIBLE rather than GONE, so the mark keeps its space and every row has
        // the same layout.
        boolean opponentHere = position == opponentPick;
        holder.opponentMark.setVisibility(opponentHere ? View.VISIBLE : View.INVISIBLE);
        if (opponentHere) {
            holder.opponentMark.setBackgroundColor(opponentColor);
            if (opponent != null) {
                // Without an opponent the mark shows only its background color.
                MPPlayer.setProfileRoundImageView(holder.opponentMark, opponent.getPicture(), 50);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at tap time instead of the bound position, since rows
            // can move after binding; NO_POSITION means the row is leaving the list.
            int picked = holder.getAdapterPosition();
            // selected is set before the listener runs, so any second tap, even one during the
            // callback, is ignored.
            if (selected == -1 && picked != RecyclerView.NO_POSITION) {
                selected = picked;
                setColor(picked, COLOR_SELECTED);
                listener.onAnswerSelected(picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logo == null ? 0 : logo.getAnswers().size();
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView answer;
        final ImageView opponentMark;

        AnswerHolder(View itemView) {
            super(itemView);
            answer = itemView.findViewById(R.id.mp_answer_text);
            opponentMark = itemView.findViewById(R.id.mp_answer_opponent);
        }
    }
}
