package com.telvevel.logocore.helpers;

import android.content.Context;

/**
 * The pack retry reminder under the name PackRetryDialog uses; the work is done by
 * PackReminderHelper.
 */
public class RetryScheduler extends PackReminderHelper {

    public interface Host {
        RetryScheduler getRetryScheduler();
    }

    public RetryScheduler(Context context) {
        super(context);
    }

    public void scheduleRetryNotification(int pid, String packName, long triggerAtMillis) {
        scheduleReminder(pid, packName, triggerAtMillis);
    }

    public void cancelRetryNotification(int pid) {
        cancelReminder(pid);
    }
}
