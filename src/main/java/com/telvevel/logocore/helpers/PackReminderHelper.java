package com.telvevel.logocore.helpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Pack retry reminder: one alarm per pack, which posts a notification once the pack can be
 * retried. The daily puzzle reminder: one alarm at the configured time of day, which posts a
 * notification while the daily is available; tapping it opens the daily puzzle
 * (Game.daily_puzzle.reminderClicked). Receiver must be declared in the manifest.
 */
public class PackReminderHelper {

    public interface Provider {
        PackReminderHelper getPackReminderHelper();
    }

    private static final String ACTION = "com.telvevel.logocore.PACK_REMINDER";
    private static final String CHANNEL_ID = "pack_reminder";
    private static final String EXTRA_PID = "pid";
    private static final String EXTRA_PACK_NAME = "packName";
    public static final String EXTRA_DAILY = "dailyReminder";
    /** The daily reminder's id among the pack ids. */
    public static final int DAILY_ID = -1;

    private final Context context;

    public PackReminderHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces any reminder already set for the pack. triggerAtMillis is a wall-clock time.
     */
    public void scheduleReminder(int pid, String packName, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, getAlarmIntent(pid, packName));
        }
    }

    /**
     * Cancels the pending alarm and removes a notification already posted for the pack.
     */
    public void cancelReminder(int pid) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getAlarmIntent(pid, null));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(CHANNEL_ID, pid);
        }
    }

    /**
     * Replaces the daily reminder: the first configured day and time after now, and not before
     * the next daily opens.
     */
    public void scheduleDailyReminder() {
        ConfigManager config = ConfigManager.getInstance();
        String[] time = config.getDailyPuzzleNotificationTime().split(":");
        List<String> days = Arrays.asList(config.getDailyPuzzleNotificationDays().replace(" ", "").split(","));
        long earliest = System.currentTimeMillis() + Game.daily_puzzle.getTimeUntilNextDaily();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
        next.set(Calendar.MINUTE, time.length > 1 ? Integer.parseInt(time[1].trim()) : 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        for (int i = 0; next.getTimeInMillis() <= earliest || !days.contains(String.valueOf(next.get(Calendar.DAY_OF_WEEK))); i++) {
            if (i > 8) {
                return;
            }
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        scheduleReminder(DAILY_ID, null, next.getTimeInMillis());
    }

    private PendingIntent getAlarmIntent(int pid, String packName) {
        // The request code and action carry the pack id, so each pack has its own alarm.
        Intent intent = new Intent(context, Receiver.class)
                .setAction(ACTION + "." + pid)
                .putExtra(EXTRA_PID, pid)
                .putExtra(EXTRA_PACK_NAME, packName);
        return PendingIntent.getBroadcast(context, pid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the reminder when the alarm fires; tapping it opens the app.
     */
    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            int pid = intent.getIntExtra(EXTRA_PID, 0);
            boolean daily = pid == DAILY_ID;
            if (daily) {
                new PackReminderHelper(context).scheduleDailyReminder();
                if (!Game.daily_puzzle.isDailyAvailable()) {
                    return;
                }
            }
            if (!GamePrefs.isNotificationsEnabled()) {
                return;
            }
            String packName = intent.getStringExtra(EXTRA_PACK_NAME);

            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.pack_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(context.getString(daily ? R.string.daily_reminder : R.string.pack_reminder_title))
                    .setContentText(daily ? context.getString(R.string.daily_reminder) : context.getString(R.string.pack_reminder_text, packName))
                    .setAutoCancel(true);

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.putExtra(EXTRA_DAILY, daily);
                builder.setContentIntent(PendingIntent.getActivity(context, pid, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            notificationManager.notify(CHANNEL_ID, pid, builder.build());
        }
    }
}
