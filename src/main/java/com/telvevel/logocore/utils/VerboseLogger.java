/*
 * Verbose-level logging. trace appends the current thread's name in brackets after the message.
 */
package com.telvevel.logocore.utils;

import android.util.Log;

/**
 * Verbose logging of screen life-cycle steps.
 */
public class VerboseLogger {

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message + " [" + Thread.currentThread().getName() + "]");
    }
}
