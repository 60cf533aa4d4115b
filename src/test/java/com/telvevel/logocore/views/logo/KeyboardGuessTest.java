/*
 * Plays the keyboard-mode logo screen of a Robolectric-built main activity by tapping its letter
 * keys; its static helpers idle, openLogoScreen and holder are shared with HintsTest.
 * openLogoScreen goes from the main menu to the play screen, swaps a LogoFragment into its
 * container, then runs one measure and layout pass by hand so the pager creates its rows. holder
 * reads a row by adapter position, and type taps the keys that spell an answer. The tests check
 * the correct-answer dialog, the hint award and solved count, the wrong-answer shake, that a
 * solved logo ignores a second answer, and the first-time tutorial.
 */
package com.telvevel.logocore.views.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.keyboard.KeyboardKey;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.dialogs.CorrectAnswerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

@RunWith(RobolectricTestRunner.class)
public class KeyboardGuessTest {

    /**
     * The logo screen of the current test, set from openLogoScreen.
     */
    private LogoFragment page;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One layout pass of the window, as a frame would run it (the paused choreographer runs none). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 480 × 800 specs give the whole window a fixed size, then it is laid out from the
        // origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Fires global-layout listeners as a real frame would after layout.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        idle(500);
    }

    /** Main menu -> play, then pack 1's logo screen at position, opened as PacksFragment opens it. */
    static LogoFragment openLogoScreen(int pid, int position) {
        // Frames stay paused, so each 1500 ms step is what runs the menu, the play screen and the
        // swap.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1500);
        FragmentManager play = activity.getSupportFragmentManager().findFragmentByTag("PlayFragment").getChildFragmentManager();
        LogoFragment page = LogoFragment.newInstance(pid, position);
        // The page goes into the play screen's child manager under "LogoPagerFragment", added to
        // the back stack.
        play.beginTransaction().replace(ResourceIdsPrimary.fragmentContainer, page, "LogoPagerFragment")
                .addToBackStack("LogoPagerFragment").commit();
        idle(1500);
        // The pager has no rows until this layout pass, so holder would find none without it.
        layout(activity);
        return page;
    }

    static LogoViewHolder holder(LogoFragment page, int position) {
        RecyclerView pager = page.requireView().findViewById(R.id.logo_pager);
        // findViewHolderForAdapterPosition gives null for a row not laid out; the cast fails only
        // on a row of another holder type.
        return (LogoViewHolder) pager.findViewHolderForAdapterPosition(position);
    }

    /** Taps, for each letter of text, a shown key holding that letter. */
    static void type(LogoViewHolder holder, String text) {
        ViewGroup rows = holder.rootView.findViewById(R.id.keyboard_keys);
        // Upper-cased, and only letters and digits are typed: "Red Circle" taps R, E, D, C, I, R,
        // C, L, E and skips the space.
        for (char c : text.toUpperCase().toCharArray()) {
            if (!Character.isLetterOrDigit(c))
                continue;
            View key = null;
            for (int r = 0; r < rows.getChildCount() && key == null; r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int k = 0; k < row.getChildCount() && key == null; k++) {
                    TextView view = (TextView) row.getChildAt(k);
                    // The first visible key with that exact text, in row order, is taken; hidden
                    // keys are passed over.
                    if (view.getVisibility() == View.VISIBLE && view.getText().toString().equals(String.valueOf(c)))
                        key = view;
                }
            }
            assertNotNull("no key " + c, key);
            key.performClick();
        }
        // One 1000 ms step after all keys lets the answer be checked and its dialog show.
        idle(1000);
    }

    @Test
    public void typingTheAnswerSolvesTheLogoAwardsItsHintAndShowsTheSolvedView() {
        page = openLogoScreen(1, 0);
        User before = User.getInstance();
        int hints = before.getHints();
        int solved = before.getSpStats().getLogosSolved();
        LogoViewHolder holder = holder(page, 0);

        type(holder, "Red Circle");

        CorrectAnswerDialog dialog = (CorrectAnswerDialog) page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG);
        assertNotNull(dialog);
        assertEquals("+1", ((TextView) dialog.requireView().findViewById(R.id.hint_text)).getText().toString());
        // The checks that follow read the user after reload, so the award and count must hold
        // after reloading.
        User.reload();
        // The award matches the "+1" the dialog shows.
        assertEquals(hints + 1, User.getInstance().getHints());
        assertEquals(solved + 1, User.getInstance().getSpStats().getLogosSolved());

        dialog.requireView().findViewById(R.id.next_button).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, holder.rootView.findViewById(ResourceIdsPrimary.solved_layout).getVisibility());
        assertEquals(View.GONE, holder.rootView.findViewById(ResourceIdsPrimary.unsolved_layout).getVisibility());
    }

    @Test
    public void aWrongAnswerShakesTheImageAndSolvesNothing() {
        page = openLogoScreen(1, 0);
        int hints = User.getInstance().getHints();
        LogoViewHolder holder = holder(page, 0);

        // The same letters reversed, so every key is found but the answer is wrong.
        type(holder, "Elcric Der");

        assertNull(page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG));
        // A set animation on the image is the shake.
        assertNotNull(holder.logoImage.getAnimation());
        assertFalse(holder.logo.isSolved());
        assertEquals(hints, User.getInstance().getHints());
    }

    @Test
    public void aSolvedLogoTakesNoSecondAnswerAndAwardsNothingMore() {
        page = openLogoScreen(1, 0);
        LogoViewHolder holder = holder(page, 0);
        type(holder, "Red Circle");
        int hints = User.getInstance().getHints();
        int solved = User.getInstance().getSpStats().getLogosSolved();
        page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG).requireView()
                .findViewById(R.id.next_button).performClick();
        idle(1000);

        // The answer is handed to the holder directly, since the solved view need not show the
        // keyboard.
        holder.onAnswerEntered("Red Circle");
        idle(1000);

        assertNull(page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG));
        assertEquals(hints, User.getInstance().getHints());
        assertEquals(solved, User.getInstance().getSpStats().getLogosSolved());
    }

    /** The first-time tutorial's overlay on the window, if one shows. */
    private static View tutorialOverlay(LogoViewHolder holder) {
        // The tutorial's overlay is a direct child of the decor view whose class lies in the
        // tourguide package.
        ViewGroup decor = (ViewGroup) holder.activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getClass().getName().startsWith("tourguide."))
                return decor.getChildAt(i);
        return null;
    }

    @Test
    public void aNewPlayerIsWalkedThroughTheAnswerKeyByKeyUntilTheLogoIsSolved() {
        page = openLogoScreen(1, 0);
        LogoViewHolder holder = holder(page, 0);
        StringBuilder tapped = new StringBuilder();
        // Round i taps keyboard key i while the overlay shows, so passing means the first nine
        // keys spell the answer and the overlay goes away after the ninth.
        for (int i = 0; tutorialOverlay(holder) != null; i++) {
            KeyboardKey key = holder.keyboard.getKey(i);
            tapped.append(key.getLetter());
            key.getView().performClick();
            idle(100);
        }
        assertEquals("REDCIRCLE", tapped.toString());
        assertTrue(holder.logo.isSolved());
    }
}
