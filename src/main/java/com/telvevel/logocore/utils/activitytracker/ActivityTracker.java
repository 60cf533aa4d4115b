/*
 * Keeps a weak reference to the most recently created activity, refreshed by a lifecycle callback
 * that the constructor registers on the application, and offers a checked lookup for the
 * activity-manager system service. Callers read the tracked activity through getLastActivity,
 * which returns null before any activity is created, after clearLastActivity, or once the activity
 * has been garbage-collected. Destruction is only logged, so the tracked activity stays returnable
 * until it is cleared or collected.
 */
package com.telvevel.logocore.utils.activitytracker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvevel.logocore.utils.Logger;

import java.lang.ref.WeakReference;

public class ActivityTracker {

    public static final String TAG = "a";

    /**
     * Starts as an empty reference, so getLastActivity returns null rather than failing before the
     * first creation.
     */
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    public ActivityTracker(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                Logger.log(TAG, "New Activity added: " + activity.toString());
                // Every creation replaces the reference, so the newest created activity is tracked
                // even if an older one is resumed later.
                lastActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // No implementation.
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // No implementation.
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // No implementation.
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // No implementation.
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
                // No implementation.
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only logs; lastActivity is left as it is.
                Logger.log(TAG, "Activity destroyed: " + activity.toString());
            }
        });
    }

    @NonNull
    public static ActivityManager getActivityManager(@NonNull Context context) throws ActivityLookupException {
        // The cast depends on the system returning an ActivityManager for this service name.
        return (ActivityManager) getSystemService(context, Context.ACTIVITY_SERVICE);
    }

    @NonNull
    private static Object getSystemService(@NonNull Context context, @NonNull String name) throws ActivityLookupException {
        Object systemService = context.getSystemService(name);
        // A null service is turned into a checked exception, which lets getActivityManager keep
        // its non-null return.
        if (systemService == null) {
            throw new ActivityLookupException("Unable to load SystemService " + name);
        }
        return systemService;
    }

    public void clearLastActivity() {
        lastActivity.clear();
    }

    @Nullable
    public Activity getLastActivity() {
        // The logged value and the returned value come from separate get() calls, so they can
        // differ if collection happens in between.
        Logger.log(TAG, "Get LastActivity: " + String.valueOf(lastActivity.get()));

        return lastActivity.get();
    }

    /**
     * Checked exception raised when a system-service lookup returns null; the class is
     * package-private.
     */
    static class ActivityLookupException extends Exception {
        ActivityLookupException(String message) {
            super(message);
        }
    }
}
