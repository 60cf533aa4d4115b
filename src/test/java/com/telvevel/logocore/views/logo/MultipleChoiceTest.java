/*
 * Plays the multiple-choice quiz end to end under Robolectric: the mode is switched on through the
 * server config before the activity is built, and each test then taps into the first pack type and
 * plays pack 1 page by page. The tests check the result dialog's score and hint bonus, the retry
 * cooldown and its reminder alarm, and that a retake of a perfect pack pays nothing. Clock and
 * layout helpers come from KeyboardGuessTest and the play-screen helpers from PlaySteps; the
 * config values a test changes are written back after it, since ConfigManager is one shared
 * instance.
 */
package com.telvevel.logocore.views.logo;

import static com.telvevel.logocore.views.logo.KeyboardGuessTest.holder;
import static com.telvevel.logocore.views.logo.KeyboardGuessTest.idle;
import static com.telvevel.logocore.views.logo.KeyboardGuessTest.layout;
import static com.telvevel.logocore.views.PlaySteps.shownInPlay;
import static com.telvevel.logocore.views.PlaySteps.tapFirstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.sync.MCGameData;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.PacksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.Predicate;

import app.resource.ids.AppIds;
import app.resource.ids.ResourceIdsPrimary;

/** Multiple-choice mode, pack 1 (four logos) of the first pack type. */
@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceTest {

    private MainActivity activity;

    /**
     * Applies a config object holding only this key, the same way a server config arrives.
     */
    private static void config(String key, boolean value) {
        JsonObject c = new JsonObject();
        c.addProperty(key, value);
        ConfigManager.getInstance().applyServerConfig(c);
    }

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        // Set before the activity is built so its screens start with multiple-choice mode on.
        config("multiple_choice_mode", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1500);
        layout(activity);
        tapFirstRow(activity, true);
        idle(1500);
        layout(activity);
    }

    @After
    public void keyboardModeAgain() {
        config("multiple_choice_mode", false);
        JsonObject c = new JsonObject();
        c.addProperty("pack_retry_interval", 3600L);
        ConfigManager.getInstance().applyServerConfig(c);
    }

    /** Taps pack 1's row in the packs list. */
    private void tapPack() {
        // Only rows on screen are searched, each child mapped to its adapter position; if pack 1
        // is not visible, no tap happens.
        AbsListView list = shownInPlay(activity).requireView().findViewById(ResourceIdsPrimary.packsListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Pack && ((Pack) item).getPid() == 1) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        idle(1000);
        layout(activity);
    }

    /** Picks the right answer (or a wrong one) on the current page and continues. */
    private void answer(int position, boolean right) {
        layout(activity);
        LogoViewHolder holder = holder((LogoFragment) shownInPlay(activity), position);
        RecyclerView answers = holder.rootView.findViewById(ResourceIdsPrimary.answers_list);
        // Every page must offer exactly four answers.
        assertEquals(4, answers.getAdapter().getItemCount());
        TextView picked = null;
        // For a right answer the first on-screen row whose text equals the logo's name is picked,
        // for a wrong one the first whose text differs; if none fits, picked stays null and the
        // click throws.
        for (int i = 0; i < answers.getChildCount() && picked == null; i++) {
            TextView row = (TextView) answers.getChildAt(i);
            if (right == row.getText().toString().equals(holder.logo.getName()))
                picked = row;
        }
        picked.performClick();
        idle(500);
        layout(activity);
        // The picked row's background must turn to one fixed color for a right answer and another
        // for a wrong one.
        assertEquals(right ? 0xFF66BB6A : 0xFFEF5350, ((ColorDrawable) picked.getBackground()).getColor());
        holder.rootView.findViewById(ResourceIdsPrimary.continue_button).performClick();
        // 1.5 seconds of clock in 100 ms steps, so the next call can find its page at the next
        // position.
        for (int t = 0; t < 15; t++)
            idle(100);
    }

    /**
     * Pages 0 to 3 are answered right except page wrongAt; -1 answers all four right, and 3 gives
     * three of four, the 75% the first test expects.
     */
    private void playPack(int wrongAt) {
        tapPack();
        for (int page = 0; page < 4; page++)
            answer(page, page != wrongAt);
    }

    private DialogFragment result() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pack_result");
    }

    private String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    private void backToPacks() {
        // The result dialog is dismissed first, then a back press leaves the logo pages for the
        // packs list.
        result().dismissAllowingStateLoss();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(1000);
        layout(activity);
    }

    @Test
    public void aPackPlayedToItsEndShowsTheScoreAndCreditsTheBonus() {
        int hints = User.getInstance().getHints();
        playPack(3);

        DialogFragment result = result();
        assertNotNull(result);
        assertEquals("75%", text(result, AppIds.percentageText));
        // The dialog shows the imperfect-score bonus with a leading plus, and that same amount
        // must be added to the user's hints.
        assertEquals("+" + ConfigManager.getInstance().getPackCompleteImperfectScoreHintsAmount(), text(result, AppIds.hintsText));
        assertEquals(hints + ConfigManager.getInstance().getPackCompleteImperfectScoreHintsAmount(), User.getInstance().getHints());
    }

    @Test
    public void aFinishedPackWaitsForItsCooldownBeforeARetry() {
        // With page 0 answered wrong, tapping the finished pack again must bring up the retry
        // dialog rather than the logos.
        playPack(0);
        backToPacks();

        tapPack();
        PacksFragment packs = (PacksFragment) shownInPlay(activity);
        DialogFragment retry = (DialogFragment) packs.getChildFragmentManager().findFragmentByTag("retake_quiz");
        assertNotNull(retry);
        // The wait left before pack 1 can be retaken must still be over 3500 right after
        // finishing.
        assertTrue(MCGameData.calcRetakeAvailableIn(1) > 3500);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The reminder is recognised by a scheduled alarm whose saved intent action ends with the
        // pack id, here "PACK_REMINDER.1".
        Predicate<ShadowAlarmManager.ScheduledAlarm> packReminder = a -> shadowOf(a.operation).getSavedIntent().getAction().endsWith("PACK_REMINDER.1");
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(packReminder));

        // the server shortens the cooldown to nothing: the retry opens a new attempt at the first logo
        JsonObject c = new JsonObject();
        c.addProperty("pack_retry_interval", 0L);
        ConfigManager.getInstance().applyServerConfig(c);
        // The retry button's id comes from a different R class than the app's own.
        retry.requireView().findViewById(app.resource.ids.R.id.retry_button).performClick();
        idle(1500);
        layout(activity);
        assertTrue(shownInPlay(activity) instanceof LogoFragment);
        // One retake is counted for pack 1, and its reminder alarm must be gone.
        assertEquals(1, MCGameData.getPackRetakes(1));
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().noneMatch(packReminder));
    }

    @Test
    public void aPerfectPackOffersTheRetryAndARetakeEarnsNoBonus() {
        int hints = User.getInstance().getHints();
        playPack(-1);
        assertEquals("100%", text(result(), AppIds.percentageText));
        // A perfect finish credits the full pack bonus; hints keeps the running total for the
        // check after the retake.
        hints += ConfigManager.getInstance().getPackCompleteHintsAmount();
        assertEquals(hints, User.getInstance().getHints());
        backToPacks();

        tapPack();
        // Tapping the perfect pack opens a dialog tagged "packsFragment" whose first button starts
        // the retake.
        DialogFragment outOfPacks = (DialogFragment) ((PacksFragment) shownInPlay(activity)).getChildFragmentManager().findFragmentByTag("packsFragment");
        outOfPacks.requireView().findViewById(ResourceIdsPrimary.firstButton).performClick();
        idle(1500);
        for (int page = 0; page < 4; page++)
            answer(page, true);

        // The retake's result hides the hint badge and the hint count stays where the first play
        // left it.
        assertEquals(View.GONE, result().requireView().findViewById(AppIds.hintBadge).getVisibility());
        assertEquals(hints, User.getInstance().getHints());
    }
}
