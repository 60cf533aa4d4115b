package com.telvevel.logocore.helpers.packs;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.social.ShareTracking;

/**
 * Counts play sessions: a visit more than half an hour after the previous one starts a new
 * session, which is counted and logged.
 */
public class SessionTracker {

    private static final long SESSION_GAP_MS = 30 * 60 * 1000;

    public static void track() {
        Context context = AppInfo.AppContext.getContext();
        SharedPreferences prefs = context.getSharedPreferences("sessions", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong("last_seen", 0);
        SharedPreferences.Editor editor = prefs.edit().putLong("last_seen", now);
        if (now - last > SESSION_GAP_MS) {
            int count = prefs.getInt("count", 0) + 1;
            editor.putInt("count", count);
            ShareTracking.AnalyticsLogger.logEvent(context, "session_start", "session", count);
        }
        editor.apply();
    }
}
