/*
 * Checks paying for hints, clues and the reveal on the keyboard-mode logo screen, using
 * KeyboardGuessTest's helpers to open pack 1's first logo and find its pager row. Each tap on the
 * row is followed by a 500 ms looper step, and paid actions are confirmed by clicking firstButton
 * of the dialog found by tag in the page's child fragment manager. Hint totals are traced from the
 * 10 expected at start. Other dialogs live elsewhere: clue text in the page's parent manager, the
 * store in the activity's.
 */
package com.telvevel.logocore.views.logo;

import static com.telvevel.logocore.views.logo.KeyboardGuessTest.holder;
import static com.telvevel.logocore.views.logo.KeyboardGuessTest.idle;
import static com.telvevel.logocore.views.logo.KeyboardGuessTest.openLogoScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.dialogs.ClueHintDialog;
import com.telvevel.logocore.views.dialogs.CorrectAnswerDialog;
import com.telvevel.logocore.views.dialogs.RevealDialog;
import com.telvevel.logocore.views.dialogs.StoreDialog;
import com.telvevel.logocore.views.dialogs.UsedHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resource.ids.ResourceIdsPrimary;

/** Keyboard mode, pack 1's first logo "Red Circle": 3 hint texts, 2 clues; costs 1, 2, reveal 5, clue 2; 10 start hints. */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    /**
     * Set by open; tap and hintText need it to have run first.
     */
    private LogoFragment page;
    private LogoViewHolder holder;

    private void open() {
        page = openLogoScreen(1, 0);
        holder = holder(page, 0);
    }

    private void tap(int id) {
        // Taps are made on the row's own views, so ids resolve within the logo shown at position
        // 0.
        holder.rootView.findViewById(id).performClick();
        idle(500);
    }

    private void confirm(FragmentManager fm, String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // firstButton is the confirm button of both the hint, the reveal and the clue dialogs as
        // used here.
        dialog.requireView().findViewById(ResourceIdsPrimary.firstButton).performClick();
        idle(500);
    }

    private String hintText() {
        return ((TextView) holder.rootView.findViewById(R.id.keyboard_hint_text)).getText().toString();
    }

    @Test
    public void everyHintIsPaidAtItsCostAndTheRevealSolvesTheLogo() {
        open();
        // 10 → 9 after the first hint at cost 1, then → 7 after the second at cost 2.
        assertEquals(10, User.getInstance().getHints());

        tap(ResourceIdsPrimary.next_hint_button);
        confirm(page.getChildFragmentManager(), UsedHintDialog.TAG);
        assertEquals(9, User.getInstance().getHints());
        assertEquals("It has no corners.", hintText());

        tap(ResourceIdsPrimary.next_hint_button);
        confirm(page.getChildFragmentManager(), UsedHintDialog.TAG);
        assertEquals(7, User.getInstance().getHints());

        // the first two hints ask first; later ones are taken at once, at the second cost
        tap(ResourceIdsPrimary.next_hint_button);
        assertNull(page.getChildFragmentManager().findFragmentByTag(UsedHintDialog.TAG));
        // The third hint is taken without a dialog at cost 2: 7 → 5, and its text replaces the
        // first.
        assertEquals(5, User.getInstance().getHints());
        assertEquals("Colour first, then the shape.", hintText());
        // After the last of the three hint texts the next-hint button is hidden.
        assertEquals(View.GONE, holder.rootView.findViewById(ResourceIdsPrimary.next_hint_button).getVisibility());

        tap(ResourceIdsPrimary.reveal_hint_button);
        confirm(page.getChildFragmentManager(), RevealDialog.TAG);
        // A second step gives the solve and its CorrectAnswerDialog time to appear.
        idle(500);
        assertTrue(holder.logo.isSolved());
        assertNotNull(page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG));
        // 5 paid for the reveal, 1 awarded for the solve
        assertEquals(1, User.getInstance().getHints());
    }

    @Test
    public void eachClueIsPaidOnceAndShowsItsText() {
        open();
        // Clue text opens in the page's parent manager under "logo_clue", not in its child
        // manager.
        FragmentManager fm = page.getParentFragmentManager();

        // The first clue costs 2: 10 → 8.
        tap(ResourceIdsPrimary.clue1_button);
        confirm(page.getChildFragmentManager(), ClueHintDialog.TAG);
        assertEquals(8, User.getInstance().getHints());
        DialogFragment clue = (DialogFragment) fm.findFragmentByTag("logo_clue");
        assertEquals("A warm colour", ((TextView) clue.requireView().findViewById(ResourceIdsPrimary.dialogText)).getText().toString());
        // Dismissed so the next tap's lookup finds the newly shown clue, not this one.
        clue.dismissAllowingStateLoss();
        idle(500);

        // a used clue shows again for free
        tap(ResourceIdsPrimary.clue1_button);
        assertNull(page.getChildFragmentManager().findFragmentByTag(ClueHintDialog.TAG));
        assertEquals(8, User.getInstance().getHints());
        ((DialogFragment) fm.findFragmentByTag("logo_clue")).dismissAllowingStateLoss();
        idle(500);

        // The second clue is paid separately at 2: 8 → 6.
        tap(ResourceIdsPrimary.clue2_button);
        confirm(page.getChildFragmentManager(), ClueHintDialog.TAG);
        assertEquals(6, User.getInstance().getHints());
        assertEquals("A round shape", ((TextView) ((DialogFragment) fm.findFragmentByTag("logo_clue")).requireView()
                .findViewById(ResourceIdsPrimary.dialogText)).getText().toString());
    }

    @Test
    public void aUserWithoutHintsIsSentToTheStoreAndPaysNothing() {
        open();
        // Spends every hint the user holds, leaving 0.
        User.getInstance().useHints(User.getInstance().getHints());
        FragmentManager activityFm = page.requireActivity().getSupportFragmentManager();

        // With no hints, the tap opens the store in the activity's manager and skips the
        // confirmation.
        tap(ResourceIdsPrimary.next_hint_button);
        assertNull(page.getChildFragmentManager().findFragmentByTag(UsedHintDialog.TAG));
        DialogFragment store = (DialogFragment) activityFm.findFragmentByTag(StoreDialog.TAG);
        assertNotNull(store);
        store.dismissAllowingStateLoss();
        idle(500);

        // A clue with no hints also goes to the store instead of its confirmation.
        tap(ResourceIdsPrimary.clue1_button);
        assertNull(page.getChildFragmentManager().findFragmentByTag(ClueHintDialog.TAG));
        assertNotNull(activityFm.findFragmentByTag(StoreDialog.TAG));
        assertEquals(0, User.getInstance().getHints());
        // No hint text was given and no hint was spent.
        assertEquals("", hintText());
    }
}
