/*
 * Drives the reward and unlock dialogs of a Robolectric-built main activity and checks what they
 * show and how many hints they grant. Each test builds the activity with the choreographer paused,
 * then moves the main looper forward in fixed steps so posted work and fragment transactions run.
 * Dialogs are found by tag in the activity's fragment manager. Progress is recorded through
 * Game.answers, and ProfileHelper.runPendingActions turns the recorded notices into dialogs that
 * show one after another. An @After pass dismisses whatever is still queued.
 */
package com.telvevel.logocore.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.AppIds;
import app.resource.ids.ResourceIdsPrimary;

/**
 * The reward and unlock dialogs, reached from the main menu's buttons and from the notices that
 * a solved logo leaves for the logo screen (ProfileHelper.runPendingActions).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    /**
     * Set by start; fm, dialogView and closeReward all read through it, so start must run first in
     * every test.
     */
    private MainActivity activity;

    private void start() {
        // With the choreographer paused, frames never run on their own, so only the explicit idle
        // calls move the UI forward; setup takes the activity through create, start and resume.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due within the next 500 ms of scheduler time, delayed posts
        // included, so a tap's fragment transaction or dialog show takes effect before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Reward dialogs wait in one queue for the whole process: none may be left for the next test. */
    @After
    public void closeQueuedDialogs() {
        // Dismissing one queued dialog may bring up the next, so the sweep repeats while any is
        // showing; the cap of 10 rounds keeps a queue that keeps refilling from hanging the
        // teardown.
        for (int i = 0; i < 10 && QueuedDialog.isAnyShowing(); i++) {
            // Only QueuedDialog fragments are closed; dismissAllowingStateLoss does not throw if
            // the activity's state has already been saved.
            for (Fragment f : fm().getFragments())
                if (f instanceof QueuedDialog)
                    ((QueuedDialog) f).dismissAllowingStateLoss();
            // Lets the dismissals commit and any next queued dialog appear before isAnyShowing is
            // checked again.
            idle();
        }
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private View dialogView(String tag) {
        // A missing dialog fails here with its tag as the message, rather than as a
        // NullPointerException on requireView.
        DialogFragment dialog = (DialogFragment) fm().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.requireView();
    }

    /**
     * Gathers the text of every TextView under view, depth first in child order, one line each, so
     * a check can use contains on the whole dialog; a view that is neither a TextView nor a group
     * gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** Solves the pack's logos from..to-1 as the logo screen records them. */
    private static void solve(int pid, int from, int to) {
        Pack pack = Game.packs.getPack(pid);
        // The sublist is by position in the pack's logo list, so 0 to 3 means the first three
        // logos; each logo is answered with its own name, so every call must report a correct
        // answer.
        for (Logo logo : Game.logosViewModel.getLogosByPid(pid).subList(from, to))
            assertTrue(Game.answers.processAnswer(logo, pack, null, logo.getName(), null));
    }

    /** Returns the N of the "+N" that the reward dialog under tag shows, and closes it by Continue. */
    private int closeReward(String tag) {
        View view = dialogView(tag);
        // The amount reads like "+3"; substring(1) drops the sign, giving 3. Text without a
        // leading sign or with other characters throws NumberFormatException and fails the test.
        int shown = Integer.parseInt(((TextView) view.findViewById(ResourceIdsPrimary.hints_amount)).getText().toString().substring(1));
        // Continue closes the dialog; the idle that follows lets the next queued dialog, if any,
        // come up for the next call.
        view.findViewById(ResourceIdsPrimary.continue_button).performClick();
        idle();
        return shown;
    }

    @Test
    public void trophiesButtonListsThePackTypesAndHidesItsPrompt() {
        start();
        // The trophy dialog is opened through the main menu fragment's badge button, as a user
        // would open it.
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.badge_button).performClick();
        idle();

        View view = dialogView("trophy_dialog");
        RecyclerView list = view.findViewById(AppIds.rvPackTypeList);
        // One row per pack type held by the view model.
        assertEquals(Game.packTypesViewModel.getTypeList().size(), list.getAdapter().getItemCount());
        // The prompt must end GONE, taking no space, not merely INVISIBLE.
        view.findViewById(AppIds.hideButton).performClick();
        assertEquals(View.GONE, view.findViewById(AppIds.unlockPrompt).getVisibility());
    }

    @Test
    public void statsButtonShowsTheProgressAndHints() {
        start();
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.stats_icon_button).performClick();
        idle();

        // At start no logo is expected to be solved, so the progress line must begin "Logos: 0/";
        // the hints line must match the user's current count.
        String shown = texts(dialogView("stats"));
        assertTrue(shown, shown.contains("Hints: " + User.getInstance().getHints()));
        assertTrue(shown, shown.contains("Logos: 0/"));
    }

    @Test
    public void solvingTheUnlockAnswerOpensThePackUnlockRewardOnce() {
        start();
        // Solving pack 1's first three logos is the case that leaves the notice whose dialog names
        // pack 2's promotion.
        solve(1, 0, 3);
        // Read after the solves, so only the change tied to the pack_unlock dialog is left to
        // measure.
        int hints = User.getInstance().getHints();
        ProfileHelper.runPendingActions(activity);
        idle();

        assertTrue(texts(dialogView("pack_unlock")).contains(Game.packs.getPack(2).getPromotionName()));
        assertEquals(hints + closeReward("pack_unlock"), User.getInstance().getHints());
        // After Continue no second pack_unlock takes its place: the reward is shown and granted
        // once.
        assertNull(fm().findFragmentByTag("pack_unlock"));
    }

    @Test
    public void completingATypeQueuesPackCompleteRewardsThenItsBadge() {
        start();
        // Four logos in each of packs 1 and 2 leave one unlock notice and two pack-complete
        // notices, plus the badge for the type.
        solve(1, 0, 4);
        solve(2, 0, 4);
        int hints = User.getInstance().getHints();
        ProfileHelper.runPendingActions(activity);
        idle();

        // Java evaluates left to right, so the three closes run in queue order; each closes the
        // showing dialog and lets the next one up, and their shown amounts must add up to the
        // total change.
        hints += closeReward("pack_unlock") + closeReward("pack_complete") + closeReward("pack_complete");
        assertEquals(hints, User.getInstance().getHints());
        View badge = dialogView("pack_type_badge_unlock");
        // The badge's button leads to the trophy dialog.
        badge.findViewById(R.id.button_text).performClick();
        idle();
        assertNotNull(fm().findFragmentByTag("trophy_dialog"));
    }

    @Test
    public void doublingARewardThroughTheVideoGrantsItOnceMoreAndSaysSo() {
        start();
        solve(1, 0, 3);
        ProfileHelper.runPendingActions(activity);
        idle();
        // Read once the dialog is up, so the doubling's grant is measured alone.
        int hints = User.getInstance().getHints();
        View view = dialogView("pack_unlock");
        View twice = view.findViewById(ResourceIdsPrimary.double_reward_button);

        // The tap goes through the video path; two 500 ms steps follow before any check.
        twice.performClick();
        idle();
        idle();

        // With a shown reward of 3: the button stops taking clicks, 3 more hints are granted, and
        // the amount is redrawn as "+6", twice the first value.
        assertFalse(twice.isClickable());
        assertEquals(hints + 3, User.getInstance().getHints());
        assertEquals("+6", ((TextView) view.findViewById(ResourceIdsPrimary.hints_amount)).getText().toString());
        // The extra grant is also reported in its own hints_earned dialog.
        assertNotNull(fm().findFragmentByTag("hints_earned"));
        closeReward("pack_unlock");
    }

    /** No code of the game opens these three: only their launchers do, which this test calls. */
    @Test
    public void packTypeWelcomeUnlockAndLevelDialogsShowTheirTypeOrLevel() {
        start();
        // Read first so both type dialogs can be checked against the name of type 1.
        String type = Game.packTypesViewModel.getByTid(1).getName();
        DialogLauncher.showPackTypeDialog(activity, 1);
        idle();
        assertTrue(texts(dialogView("pack_type")).contains(type));
        dialogView("pack_type").findViewById(ResourceIdsPrimary.continue_button).performClick();
        idle();
        assertNull(fm().findFragmentByTag("pack_type"));

        // The type unlock dialog is shown under the same pack_unlock tag as the pack reward.
        DialogLauncher.showPackTypeUnlockDialog(activity, 1);
        idle();
        assertTrue(texts(dialogView("pack_unlock")).contains(type));
        dialogView("pack_unlock").findViewById(ResourceIdsPrimary.continue_button).performClick();
        idle();

        // Level 7 must appear somewhere in the level dialog's texts.
        DialogLauncher.showLevelUpDialog(activity, 7);
        idle();
        assertTrue(texts(dialogView("level")).contains("7"));
    }
}
