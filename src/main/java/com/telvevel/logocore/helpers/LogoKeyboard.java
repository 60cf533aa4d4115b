/*
 * Builds a letter-entry keyboard for one logo's answer, upper-cased in Locale.US: a row of answer
 * slots above a grid of seven-column key rows. draw must run first, since it finds the views and
 * fills keys, rows, slots and slotKeys, which the typing, tutorial and animation methods then
 * read. slotKeys records the key that filled each slot, which lets a tapped slot make that key
 * visible again. Every change rebuilds the typed text and reports it to the listener. destroy
 * drops the listener and empties the views.
 */
package com.telvevel.logocore.helpers;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.keyboard.KeyboardKey;
import com.telvevel.logocore.models.types.Logo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * The logo's letter keyboard: a slot for each letter or digit of the answer (other characters
 * are shown as they are) above rows of keys holding those letters plus random ones. A key types
 * its letter into the first empty slot; a filled slot gives its letter back. Once every slot is
 * filled the answer goes to the listener, which checks it.
 */
public class LogoKeyboard {
    /**
     * onInputChanged runs on every typed or removed letter; onAnswerEntered follows it only when
     * no letter slot is empty.
     */
    public interface KeyboardListener {
        void onAnswerEntered(String answer);

        void onInputChanged(String answer);
    }

    private static final int COLUMNS = 7;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final FragmentActivity activity;
    private final String answer;
    private KeyboardListener listener;
    private final ArrayList<KeyboardKey> keys = new ArrayList<>();
    private final ArrayList<LinearLayout> rows = new ArrayList<>();
    /**
     * slotKeys[i] is the key placed in slot i, or null while empty; it stays null for slots that
     * show punctuation or spaces.
     */
    private KeyboardKey[] slotKeys;
    private TextView[] slots;
    private LinearLayout answerView, keysView;
    private TextView hintView;
    /**
     * Set by draw; 0 before the first draw.
     */
    private int rowCount;

    public LogoKeyboard(FragmentActivity activity, Logo logo) {
        this.activity = activity;
        // Locale.US keeps upper-casing independent of the device's default locale, so a letter
        // such as i becomes I.
        this.answer = logo.getName().toUpperCase(Locale.US);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * With tutorialFilled the answer's letters take the first keys in order (key i is the i-th
     * letter), so the tutorial can point at keys 0, 1, 2...; otherwise all keys are shuffled.
     */
    public void draw(View root, boolean tutorialFilled) {
        answerView = root.findViewById(R.id.keyboard_answer);
        keysView = root.findViewById(R.id.keyboard_keys);
        hintView = root.findViewById(R.id.keyboard_hint_text);
        // Without both containers the keyboard stays as it was and nothing is rebuilt.
        if (answerView == null || keysView == null) {
            return;
        }
        answerView.removeAllViews();
        keysView.removeAllViews();
        // Clearing keys first is what makes each keyIndex below start at 0 for this draw.
        keys.clear();
        rows.clear();

        // Only letters and digits go into the pool, so a hyphen or space appears only in its slot
        // and never as a key.
        ArrayList<Character> pool = new ArrayList<>();
        for (char c : answer.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                pool.add(c);
            }
        }
        // Room for the answer plus at least one spare row: 8 letters need ceil(8/7)=2 rows, plus 1
        // gives 3 rows and 21 keys, 13 of them random; a 3-letter answer gets the minimum of 2
        // rows, 14 keys.
        rowCount = Math.max(2, (pool.size() + COLUMNS - 1) / COLUMNS + 1);
        Random random = new Random();
        while (pool.size() < rowCount * COLUMNS) {
            // Fillers are drawn only from A to Z, never digits.
            pool.add(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        if (!tutorialFilled) {
            // Shuffling mixes answer letters and fillers; without it the answer letters stay in
            // front in the answer's order.
            Collections.shuffle(pool, random);
        }

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Slots shrink to share the screen width when the answer is long: 1080 px wide with 40
        // characters gives 27 px each, under the 36 dp cap.
        int slotSize = Math.min(dp(36), width / Math.max(answer.length(), 1));
        slots = new TextView[answer.length()];
        slotKeys = new KeyboardKey[answer.length()];
        for (int i = 0; i < answer.length(); i++) {
            final int index = i;
            char c = answer.charAt(i);
            TextView slot = newCell(slotSize, Color.parseColor("#FF212121"));
            if (Character.isLetterOrDigit(c)) {
                slot.setBackgroundColor(Color.parseColor("#FFCFD8DC"));
                // index is copied to a final local so each lambda keeps its own slot number.
                slot.setOnClickListener(v -> removeLetter(index));
            } else {
                // Non-letter characters are shown fixed and get no click listener, so they can
                // never be removed.
                slot.setText(String.valueOf(c));
            }
            slots[i] = slot;
            answerView.addView(slot);
        }

        int keySize = Math.min(dp(48), width / COLUMNS);
        for (int r = 0; r < rowCount; r++) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                char letter = pool.get(r * COLUMNS + c);
                TextView keyView = newCell(keySize, Color.WHITE);
                keyView.setBackgroundColor(Color.parseColor("#FF1565C0"));
                keyView.setText(String.valueOf(letter));
                // The key's position in keys, counted row by row: row r, column c is r*7+c.
                final int keyIndex = keys.size();
                keys.add(new KeyboardKey(keyView, letter, v -> typeLetter(keyIndex)));
                row.addView(keyView);
            }
            rows.add(row);
            keysView.addView(row);
        }
    }

    private TextView newCell(int size, int textColor) {
        TextView cell = new TextView(activity);
        // The cell is 4 dp smaller than size and gets 2 dp margins on every side, so its footprint
        // stays size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size - dp(4), size - dp(4));
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(textColor);
        // Text is 45% of the cell size, given in pixels because size is already in pixels.
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.45f);
        return cell;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    private void typeLetter(int keyIndex) {
        KeyboardKey key = keys.get(keyIndex);
        for (int i = 0; i < slots.length; i++) {
            // The first empty letter slot from the left takes the key; when every letter slot is
            // filled the tap does nothing.
            if (Character.isLetterOrDigit(answer.charAt(i)) && slotKeys[i] == null) {
                slotKeys[i] = key;
                slots[i].setText(String.valueOf(key.getLetter()));
                // The key is hidden rather than removed, so removeLetter can show it again and its
                // index in keys stays valid.
                key.getView().setVisibility(View.INVISIBLE);
                inputChanged();
                return;
            }
        }
    }

    private void removeLetter(int slot) {
        // Tapping an empty slot does nothing.
        if (slotKeys[slot] == null) {
            return;
        }
        slotKeys[slot].getView().setVisibility(View.VISIBLE);
        slotKeys[slot] = null;
        slots[slot].setText("");
        inputChanged();
    }

    private void inputChanged() {
        StringBuilder input = new StringBuilder();
        boolean complete = true;
        for (int i = 0; i < slots.length; i++) {
            if (!Character.isLetterOrDigit(answer.charAt(i))) {
                // Punctuation is copied from the answer, so the reported text has the answer's
                // shape.
                input.append(answer.charAt(i));
            } else if (slotKeys[i] != null) {
                input.append(slotKeys[i].getLetter());
            } else {
                complete = false;
            }
        }
        // The text is built even without a listener, but then nothing is reported.
        if (listener == null) {
            return;
        }
        listener.onInputChanged(input.toString());
        if (complete) {
            listener.onAnswerEntered(input.toString());
        }
    }

    public int getColumnCount() {
        return COLUMNS;
    }

    public int getRowCount() {
        return rowCount;
    }

    /** Fades the key rows from fromRow down in one after another. */
    public void animateIn(int duration, int delay, int fromRow) {
        for (int r = fromRow; r < rows.size(); r++) {
            LinearLayout row = rows.get(r);
            row.setAlpha(0f);
            // Rows start 80 ms apart: with delay 100 and fromRow 1, row 1 starts at 100 ms and row
            // 2 at 180 ms; rows above fromRow keep their alpha.
            row.animate().alpha(1f).setStartDelay(delay + (r - fromRow) * 80L).setDuration(duration).start();
        }
    }

    /** One key per letter of the answer, in the answer's order. */
    public ArrayList<KeyboardKey> getTutorialKeys() {
        ArrayList<KeyboardKey> tutorialKeys = new ArrayList<>();
        for (char c : answer.toCharArray()) {
            for (KeyboardKey key : keys) {
                // Each key is taken at most once, so a repeated letter gets the next key with it;
                // characters with no key, such as a hyphen, are skipped, so the list can be
                // shorter than the answer.
                if (key.getLetter() == c && !tutorialKeys.contains(key)) {
                    tutorialKeys.add(key);
                    break;
                }
            }
        }
        return tutorialKeys;
    }

    public KeyboardKey getKey(int index) {
        // index must be below the key count, rowCount times 7, or this throws
        // IndexOutOfBoundsException.
        return keys.get(index);
    }

    /** Shows the current hint text above the keyboard. */
    public void showHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        // Dropping the listener first means any later input change reports nothing.
        listener = null;
        if (answerView != null) {
            answerView.removeAllViews();
        }
        if (keysView != null) {
            keysView.removeAllViews();
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        // draw must run again before the keyboard is used after this.
        keys.clear();
        rows.clear();
    }
}
