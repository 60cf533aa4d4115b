/*
 * Tests the daily puzzle reached from the main menu's daily button. Each test pauses frames,
 * starts MainActivity and idles the main looper. The tests set the number of logos the user has
 * solved and then tap the daily button: with 3 solved the daily dialog opens, with 1 a toast asks
 * for 2 more. A solve inside the dialog awards 3 hints, shows the daily result screen and makes
 * the daily unavailable until the next one, which a later tap reports as a countdown. The last
 * test moves the stored completion and open times back a day and expects the next daily with a
 * different logo.
 */
package com.telvevel.logocore.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.GameHost;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

@RunWith(RobolectricTestRunner.class)
public class DailyPuzzleTest {

    private MainActivity activity;

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
    }

    /**
     * Only advances the main looper; unlike the play tests, the window is not laid out here.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles 1100 ms before the tap, then 500 ms after it so the dialog or toast appears.
     */
    private void tapDaily() {
        idle(1100);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.daily_button).performClick();
        idle(500);
    }

    @Test
    public void unlockedDailyOpensItsLogoAndASolveShowsTheDailyResultAndLocksTheButton() {
        // Three solved logos is the count the locked test implies: 1 solved leaves 2 more.
        User.getInstance().getSpStats().addLogosSolved(3);
        tapDaily();

        DailyPuzzleDialog dialog = (DailyPuzzleDialog) activity.getSupportFragmentManager().findFragmentByTag(DailyPuzzleDialog.TAG);
        assertNotNull(dialog);
        LogoFragment page = (LogoFragment) dialog.getChildFragmentManager().findFragmentByTag("LogoPagerFragment");
        // Two seconds pass so the countdown ticks while the dialog is open.
        idle(2000);
        // the countdown to the next daily runs and keeps the same logo page open
        assertSame(page, dialog.getChildFragmentManager().findFragmentById(R.id.container));
        assertTrue(Game.daily_puzzle.getTimeUntilNextDaily() > 0);

        RecyclerView pager = page.requireView().findViewById(R.id.logo_pager);
        // The first page's holder takes the typed answer as a GameHost.
        GameHost host = (GameHost) pager.findViewHolderForAdapterPosition(0);
        // The balance before the solve, so the reward can be checked as a difference.
        int hints = User.getInstance().getHints();
        host.onAnswerEntered(Game.daily_puzzle.getLogo().getName());
        idle(500);

        Fragment result = page.getChildFragmentManager().findFragmentByTag(DailyChallengeFragment.TAG);
        assertTrue(result instanceof DailyChallengeFragment);
        // The daily solve adds exactly 3 hints.
        assertEquals(hints + 3, User.getInstance().getHints());
        assertFalse(Game.daily_puzzle.isDailyAvailable());

        dialog.onCloseClicked();
        idle(500);
        // Clears earlier toasts, so the latest toast is the one this tap produces.
        ShadowToast.reset();
        tapDaily();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DailyPuzzleDialog.TAG));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The next Daily Puzzle unlocks in "));
    }

    @Test
    public void lockedDailyTellsHowManyLogosUnlockIt() {
        User.getInstance().getSpStats().addLogosSolved(1);
        tapDaily();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DailyPuzzleDialog.TAG));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Solve 2 more "));
    }

    @Test
    public void opensAgainAtTheMidnightAfterTheSolveWithTheNextLogo() {
        User.getInstance().getSpStats().addLogosSolved(3);
        String first = Game.daily_puzzle.getLogo().getName();
        // Exactly 24 hours ago in milliseconds; the long suffix keeps the product from overflowing
        // int.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // Completion time, open time and open day are all moved back one day, so the stored state
        // reads as a daily solved yesterday.
        Game.pref_editor.putLong("daily_challenge_completion", yesterday)
                .putLong("daily_challenge_open_time", yesterday)
                .putLong("daily_challenge_open_day", GamePrefs.getDailyChallengeOpenDay() - 1).apply();

        assertTrue(Game.daily_puzzle.isDailyAvailable());
        // The daily after the backdated one is numbered 1 and uses a different logo from the
        // first.
        assertEquals(1, Game.daily_puzzle.getDailyNumber());
        assertFalse(first.equals(Game.daily_puzzle.getLogo().getName()));
    }
}
