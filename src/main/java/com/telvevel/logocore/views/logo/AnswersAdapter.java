/*
 * Each bind colours a row from two pieces of state, revealed and wrongAnswer, and fades it when
 * isHinted counts it among the first hintsValue wrong options. Taps go to the SelectionListener
 * only while nothing is revealed and the row is not faded. showCorrect and showIncorrect set that
 * state and notify the DisplayListener, reset clears it all, and release drops both listeners so
 * later taps and reveals reach nobody.
 */
package com.telvevel.logocore.views.logo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.types.Logo;

import java.util.ArrayList;

/**
 * Multiple choice: the logo's answer options (its name and three wrong ones), one row each. A
 * pick goes to the SelectionListener; showCorrect/showIncorrect colour the rows and tell the
 * DisplayListener. Hints fade out wrong answers.
 */
public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswerHolder> {
    /**
     * Opaque ARGB colours: NORMAL for untouched rows, CORRECT for the right answer and WRONG for
     * the picked wrong one once revealed.
     */
    private static final int NORMAL = 0xFFE3F2FD, CORRECT = 0xFF66BB6A, WRONG = 0xFFEF5350;

    public interface SelectionListener {
        void onAnswerSelected(String answer);
    }

    public interface DisplayListener {
        void onAnswerShown(boolean reset);
    }

    private SelectionListener selectionListener;
    private DisplayListener displayListener;
    /**
     * Rows keep the order given by logo.getAnswerOptions(); positions index into this list.
     */
    private final ArrayList<String> answers = new ArrayList<>();
    private final String correctAnswer;
    private final int height;
    private String wrongAnswer;
    /**
     * Once true, every row ignores taps until reset.
     */
    private boolean revealed;
    /**
     * How many wrong answers to fade, counted from the top of the list.
     */
    private int hintsValue;

    /**
     * The one holder serves as both listeners.
     */
    public AnswersAdapter(LogoViewHolder holder, Logo logo, int height) {
        this.selectionListener = holder;
        this.displayListener = holder;
        this.correctAnswer = logo.getName();
        this.height = height;
        answers.addAll(logo.getAnswerOptions());
    }

    /**
     * Returns -1 if the logo's name is not among the options, in which case isHinted treats every
     * row as a wrong answer.
     */
    public int getCorrectPosition() {
        return answers.indexOf(correctAnswer);
    }

    /**
     * Colours only the correct row green; no row is marked wrong because wrongAnswer is left as it
     * was.
     */
    public void showCorrect() {
        revealed = true;
        notifyDataSetChanged();
        if (displayListener != null) {
            displayListener.onAnswerShown(false);
        }
    }

    /**
     * The picked answer turns red and the correct one green on the next bind.
     */
    public void showIncorrect(String answer) {
        revealed = true;
        wrongAnswer = answer;
        notifyDataSetChanged();
        if (displayListener != null) {
            displayListener.onAnswerShown(false);
        }
    }

    /** Fades out as many wrong answers as hintsValue says. */
    public void applyHints(int hintsValue) {
        this.hintsValue = hintsValue;
        notifyDataSetChanged();
    }

    public void reset() {
        revealed = false;
        wrongAnswer = null;
        hintsValue = 0;
        notifyDataSetChanged();
    }

    /**
     * Listeners are nulled rather than the data, so rows still draw but taps and reveals are no
     * longer reported.
     */
    public void release() {
        selectionListener = null;
        displayListener = null;
    }

    /**
     * Walks the rows in order, skipping the correct one, and counts wrong rows until hintsValue is
     * reached. With four answers, the correct one at 1 and hintsValue 2, rows 0 and 2 are faded
     * and row 3 is not; a hintsValue at or above the number of wrong answers fades them all.
     */
    private boolean isHinted(int position) {
        int removed = 0;
        for (int i = 0; i < answers.size() && removed < hintsValue; i++) {
            if (i != getCorrectPosition()) {
                if (i == position) {
                    return true;
                }
                removed++;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_option_item, parent, false);
        // Every row gets the same fixed height passed in at construction.
        view.getLayoutParams().height = height;
        return new AnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
        final String answer = answers.get(position);
        holder.text.setText(answer);
        int color = NORMAL;
        // The correct colour is checked first, so the correct row stays green even if it equals
        // wrongAnswer.
        if (revealed && answer.equals(correctAnswer)) {
            color = CORRECT;
        } else if (revealed && answer.equals(wrongAnswer)) {
            color = WRONG;
        }
        holder.text.setBackgroundColor(color);
        boolean hinted = isHinted(position);
        holder.text.setAlpha(hinted ? 0.3f : 1f);
        // hinted is captured at bind time; after applyHints or reset, notifyDataSetChanged rebinds
        // so the captured value is refreshed.
        holder.text.setOnClickListener(v -> {
            if (!revealed && !hinted && selectionListener != null) {
                selectionListener.onAnswerSelected(answer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView text;

        AnswerHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
