package com.telvevel.logocore.helpers.social;

import android.content.Context;

import com.telvevel.logocore.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Analytics for the game: AnalyticsLogger logs named events with their parameters, ScreenTracker
 * (the tracker hosts hand out) adds the current screen. No analytics service is bundled, so events
 * go to the log under the tag "Analytics".
 */
public class ShareTracking {
    private static final String TAG = "Analytics";

    public static class ScreenTracker extends com.telvevel.logocore.helpers.social.analytics.ScreenTracker {

        public interface Host {
            ShareTracking.ScreenTracker getScreenTracker();
        }

        /**
         * What the host activity implements: it hands out its one tracker under every tracker name.
         */
        public interface ScreenTrackerHost extends Host, com.telvevel.logocore.helpers.social.tracking.ScreenTracker.ScreenTrackerHost {
        }

        public ScreenTracker(Context context) {
            super(context);
        }
    }

    public static class AnalyticsLogger {

        public static void logEvent(Context context, String eventName) {
            logEvent(context, eventName, Collections.<String, Object>emptyMap());
        }

        public static void logEvent(Context context, String eventName, String paramName, Object paramValue) {
            Map<String, Object> params = new HashMap<>();
            params.put(paramName, paramValue);
            logEvent(context, eventName, params);
        }

        public static void logEvent(Context context, String eventName, Map<String, Object> params) {
            Logger.debug(TAG, eventName + " " + params);
        }

        /**
         * The value goes along as the event's "value" parameter.
         */
        public static void logEvent(Context context, String eventName, Map<String, Object> params, double value) {
            Map<String, Object> withValue = new HashMap<>(params);
            withValue.put("value", value);
            logEvent(context, eventName, withValue);
        }

        public static void logEventWithParam(Context context, String eventName, String paramName, Object paramValue) {
            logEvent(context, eventName, paramName, paramValue);
        }

        public static void logEventWithParams(Context context, String eventName, Map<String, Object> params) {
            logEvent(context, eventName, params);
        }

        public static void logSimpleEvent(Context context, String eventName) {
            logEvent(context, eventName);
        }

        public static void logLogin(Context context, String method, String source) {
            Map<String, Object> params = new HashMap<>();
            params.put("method", method);
            params.put("source", source);
            logEvent(context, "login", params);
        }
    }

    /**
     * The logger under the name MatchWaitFragment uses.
     */
    public static class Companion extends AnalyticsLogger {
    }
}
