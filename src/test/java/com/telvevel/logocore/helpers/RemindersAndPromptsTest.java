/*
 * Covers reminders, update prompts and the rate-us flow while MainActivity runs under Robolectric:
 * the daily and pack-retry alarms and the notifications they post, the update dialogs chosen by
 * config values, and the review dialog. Each test calls start, which may apply server config
 * before building the activity and then idles the main looper so startup work settles. Time moves
 * only through idle, which advances the main looper's clock. Alarms are fired by sending their
 * PendingIntent by hand, and notifications are read back from the shadow NotificationManager.
 */
package com.telvevel.logocore.helpers;

import static com.telvevel.logocore.views.PlaySteps.shownInPlay;
import static com.telvevel.logocore.views.PlaySteps.tapFirstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.R;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.dialogs.DailyPuzzleDialog;
import com.telvevel.logocore.views.dialogs.PermissionDialog;
import com.telvevel.logocore.views.dialogs.ReviewDialog;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import app.resource.ids.ResourceIdsPrimary;

@RunWith(RobolectricTestRunner.class)
public class RemindersAndPromptsTest {

    private MainActivity activity;

    /**
     * Advances the main looper's virtual clock by ms and runs every task due by then, delayed
     * posts included.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void start(JsonObject config) {
        ShadowChoreographer.setPaused(true);
        // A null config leaves whatever config is already in place, so the activity starts with
        // the defaults.
        if (config != null)
            ConfigManager.getInstance().applyServerConfig(config);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives startup work 1.5 s of looper time before any test step.
        idle(1500);
    }

    private View menu(int id) {
        // Searches only MainFragment's view, not the whole activity; requireView throws if that
        // fragment has no view yet.
        return activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView().findViewById(id);
    }

    /** Main menu -> play -> first pack type -> its first pack (selected as a row tap selects it): answers every logo wrongly. */
    private void playFirstPack() {
        menu(ResourceIdsPrimary.play_button).performClick();
        idle(1500);
        tapFirstRow(activity, true);
        idle(1500);
        ((com.telvevel.logocore.views.PacksFragment) shownInPlay(activity)).selectPack(com.telvevel.logocore.models.Game.packs.getPack(1), "list");
        idle(1500);
        RecyclerView pager = shownInPlay(activity).requireView().findViewById(R.id.logo_pager);
        // Covers the first four logos of the pack; findViewHolderForAdapterPosition gives null for
        // a page the layout pass did not place.
        for (int page = 0; page < 4; page++) {
            // a layout pass, as a frame on the device gives the pager
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            LogoViewHolder holder = (LogoViewHolder) pager.findViewHolderForAdapterPosition(page);
            // An answer that matches no logo, so every answer is wrong and the pack ends
            // non-perfect, which the retry-reminder test relies on.
            holder.onAnswerSelected("none of these");
            idle(500);
            // Continue moves on to the next logo; the idle lets that move settle before the next
            // layout pass.
            holder.rootView.findViewById(R.id.continue_button).performClick();
            idle(1500);
        }
    }

    /** The alarm set for the reminder whose action ends so. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // Matches on the end of the saved intent's action and returns the first hit, so
        // "PACK_REMINDER.1" finds the alarm for pack 1; no match fails the test.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(action))
                return alarm;
        throw new AssertionError("no alarm " + action);
    }

    @Test
    public void dailyReminderComesAtTheConfiguredTimeOnlyWhileTheDailyIsOpenAndNotificationsAreOnAndItsTapOpensTheDaily() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("daily_puzzle_assist_notification_time", "08:30");
        start(config);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm("PACK_REMINDER." + PackReminderHelper.DAILY_ID);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger is at 08:30 local time and still ahead, so on a run after 08:30 the alarm
        // falls on the next day.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is solved yet, and firing the alarm posts no notification.
        alarm.operation.send();
        idle(500);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Three solved logos alone are not enough: with notifications turned off the same alarm,
        // sent again, still posts nothing.
        User.getInstance().getSpStats().addLogosSolved(3);
        GamePrefs.setNotificationsEnabled(false);
        alarm.operation.send();
        idle(500);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Only with notifications on does the third send post the daily reminder.
        GamePrefs.setNotificationsEnabled(true);
        alarm.operation.send();
        idle(500);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your daily puzzle is ready!", shadowOf(posted).getContentText().toString());
        // A second activity is built from the notification's saved intent, as a tap would launch
        // it, and must show the daily puzzle dialog.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        idle(1500);
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag(DailyPuzzleDialog.TAG));
    }

    @Test
    public void packRetryReminderIsScheduledAfterANonPerfectPackAndPostsItsNotification() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("multiple_choice_mode", true);
        start(config);
        // With three logos solved beforehand, finishing the pack also brings the daily puzzle
        // toast checked below.
        User.getInstance().getSpStats().addLogosSolved(3);
        // Taken before the pack is played, so the check below is a lower bound: trigger at least
        // before + 3,600,000 ms.
        long before = System.currentTimeMillis();

        playFirstPack();

        assertEquals("Your daily puzzle is ready!", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = alarm("PACK_REMINDER.1");
        assertTrue(alarm.getTriggerAtMs() >= before + 3600 * 1000L);
        alarm.operation.send();
        idle(500);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The posted text must name the pack that was played, here containing "Shapes 1".
        assertTrue(shadowOf(posted).getContentText().toString().contains("Shapes 1"));
    }

    @Test
    public void updateCheckerRequiresBelowTheMinimumOrOnABadVersionAndOffersANewVersionOnce() throws Exception {
        // No update values in the config, so starting shows no dialog.
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The installed versionCode is the baseline; the new, minimum and bad versions below are
        // set relative to it.
        int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

        JsonObject config = new JsonObject();
        // A newer version than the installed one only offers the update, so the dialog can be
        // cancelled.
        config.addProperty("update_new_version", current + 1);
        ConfigManager.getInstance().applyServerConfig(config);
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offered).isCancelable());
        offered.dismiss();
        // reset clears the shadow's record of dialogs; applying the same config again must show no
        // new offer, so each new version is offered once.
        ShadowAlertDialog.reset();
        ConfigManager.getInstance().applyServerConfig(config);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A minimum above the installed version makes the update required and the dialog not
        // cancellable; with versionCode 5 the minimum is 6.
        config.addProperty("update_min_version", current + 1);
        ConfigManager.getInstance().applyServerConfig(config);
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(required).isCancelable());
        required.dismiss();
        ShadowAlertDialog.reset();

        // With the minimum back at 0, listing the installed version in the comma-and-space list
        // "7, <current>" still forces a non-cancellable dialog.
        config.addProperty("update_min_version", 0);
        config.addProperty("update_bad_versions", "7, " + current);
        ConfigManager.getInstance().applyServerConfig(config);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void rateUsButtonOpensTheReviewAndARatingHidesItForGood() {
        start(null);
        // The rate-us button opens ReviewDialog, found under the tag of PermissionDialog's simple
        // name.
        menu(ResourceIdsPrimary.rate_us_button).performClick();
        idle(500);
        ReviewDialog review = (ReviewDialog) activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName());
        // firstButton accepts the rating, and the activity then starts an ACTION_VIEW intent.
        review.requireView().findViewById(ResourceIdsPrimary.firstButton).performClick();
        idle(1500);

        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        menu(ResourceIdsPrimary.profile_button).performClick();
        idle(500);
        View settings = activity.getSupportFragmentManager().findFragmentByTag("settings").requireView();
        // Once rated, the settings hide their rate-us button.
        assertEquals(View.GONE, settings.findViewById(ResourceIdsPrimary.rate_us_button).getVisibility());
        // A direct requestRating after the rating must show no dialog either.
        activity.getRateUsManager().requestRating("again");
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName()) == null);
    }

    @Test
    public void rateUsPromptComesWithinTheSolvedRangeOncePerStepAndNeverAfterADecline() {
        start(null);
        common.core.rating.RateUsManager rating = activity.getRateUsManager();
        // Two solved logos lie below the range in which the prompt may show.
        rating.setSolvedCount(2);
        idle(300);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName()));

        rating.setSolvedCount(3);
        idle(300);
        ReviewDialog review = (ReviewDialog) activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName());
        // The prompt shows at three; after secondButton closes it, a count of four brings no
        // second prompt.
        review.requireView().findViewById(ResourceIdsPrimary.secondButton).performClick();
        idle(500);
        rating.setSolvedCount(4);
        idle(300);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName()));

        // After a decline even forty solved logos bring no prompt.
        rating.onDeclined();
        rating.setSolvedCount(40);
        idle(300);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getSimpleName()));
    }
}
