/*
 * Each public method passes its text to showText and differs only in duration: show and showToast
 * use the short duration, and showMessage, showLong, showError, showErrorToast and showReminder
 * use the long one.
 */
package com.telvevel.logocore.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telvevel.logocore.R;

/**
 * Shows Toasts from any thread; calls off the main thread are posted to it.
 */
public class ToastHelper {

    private static void showText(final Context context, final CharSequence text, final int duration) {
        // A null context or null text shows nothing and throws nothing.
        if (context == null || text == null) {
            return;
        }
        // The application context is used, falling back to the given one when it is null, so a
        // toast posted for later holds appContext and not the calling activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast shows at once; from any other thread it is queued and
        // appears after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }

    public static void show(Context context, String message) {
        showText(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        showText(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        showText(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String message) {
        showText(context, message, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String message) {
        showText(context, message, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, String message) {
        showText(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Tells the player that today's daily puzzle is waiting.
     */
    public static void showReminder(Activity activity) {
        // With a null activity there is no string to read, so nothing is shown.
        if (activity != null) {
            showText(activity, activity.getString(R.string.daily_reminder), Toast.LENGTH_LONG);
        }
    }
}
