/*
 * Static wrappers over android.util.Log, one per level. Each passes the message through
 * String.valueOf, so a null message is logged as "null" instead of failing.
 */
package com.telvevel.logocore.utils;

import android.util.Log;

/**
 * Writes tagged messages to the Android log.
 */
public class Logger {

    /**
     * Logs at the debug level, the same as debug.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
