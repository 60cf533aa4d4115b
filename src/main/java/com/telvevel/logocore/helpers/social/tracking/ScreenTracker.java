package com.telvevel.logocore.helpers.social.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.telvevel.logocore.helpers.social.ShareTracking;

/**
 * Tracks the screen the player is on and logs events with it. The names
 * analytics.ScreenTracker and ShareTracking.ScreenTracker are subclasses of this one, so the host's
 * single tracker (a ShareTracking.ScreenTracker) serves all of them.
 */
public class ScreenTracker {

    public interface ScreenTrackerHost {
        ShareTracking.ScreenTracker getScreenTracker();
    }

    private final Context context;
    private String screenName;

    public ScreenTracker(Context context) {
        this.context = context;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void trackScreen(String screenName) {
        setScreenName(screenName);
        ShareTracking.AnalyticsLogger.logEvent(context, "screen_view", "screen", screenName);
    }

    public void logEvent(String eventName, String paramName, Object paramValue) {
        Map<String, Object> params = new HashMap<>();
        params.put(paramName, paramValue);
        params.put("screen", screenName);
        ShareTracking.AnalyticsLogger.logEvent(context, eventName, params);
    }
}
