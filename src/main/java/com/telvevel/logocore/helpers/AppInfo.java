/*
 * Gathers the app's name, version, device model and Android release, the user's id and the screen
 * size into text, and holds app-wide state in the nested AppContext. AppInfo keeps one lazily
 * built shared instance tied to the application context and the User found at that moment.
 * AppContext is a separate lazy singleton that keeps only the solved animator in memory. Its other
 * values come from GamePrefs or from its own preferences file, read again on each call.
 * getLargeImageWidth and toString read the screen size through AppContext.
 */
package com.telvevel.logocore.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telvevel.logocore.helpers.solve.SolvedAnimator;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.activitytracker.ActivityTracker;

import java.util.List;

/**
 * App and device details for the app info screen and the support email.
 */
public class AppInfo {

    /**
     * Built on the first getInstance call and then reused, so it keeps the User that
     * User.getInstance returned at that first call.
     */
    private static AppInfo instance;

    private final Context context;
    private final User user;

    public AppInfo(Context context, User user) {
        // The application context is preferred so this long-lived object holds no activity; the
        // given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.user = user;
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(app.resource.ids.AppContext.getContext(), User.getInstance());
        }
        return instance;
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getVersionName() {
        try {
            // Flag 0 asks for no extra package details, since only the version name is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException an empty string is returned instead of null, so toString
            // still prints without a version.
            return "";
        }
    }

    public String getDetailText() {
        // Manufacturer and model, then the release name and SDK level, all read from
        // android.os.Build.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String getExtraText() {
        // Returns null when no user was given, which tells toString to leave out the last line.
        return user != null ? "User: " + user.getId() : null;
    }

    /**
     * Width of the full-screen logo image: nine tenths of the screen's shorter side.
     */
    public int getLargeImageWidth() {
        AppContext app = AppContext.getInstance();
        // Using the shorter side gives the same width in portrait and landscape: a 1080x1920
        // screen gives 1080 times 0.9, cast down to 972.
        return (int) (Math.min(app.getScreenWidth(), app.getScreenHeight()) * 0.9f);
    }

    @Override
    public String toString() {
        // The parts are joined by newlines, and the user line is added only when getExtraText
        // returns non-null.
        return getAppName() + " " + getVersionName() + "\n" + getDetailText() + "\n"
                + "Screen: " + AppContext.getInstance().getScreenWidth() + "x" + AppContext.getInstance().getScreenHeight()
                + (getExtraText() != null ? "\n" + getExtraText() : "");
    }

    /**
     * App-wide state: screen size, settings flags, offline mode, ads removal, pending sync
     * changes and the shared solved animator.
     */
    public static class AppContext {

        /**
         * Built by getInstance; the protected constructor lets a subclass exist, but getInstance
         * always builds this base class.
         */
        private static AppContext instance;

        /**
         * Created on first request and reused for as long as this instance lives.
         */
        private SolvedAnimator solvedAnimator;

        protected AppContext() {
        }

        public static AppContext getInstance() {
            if (instance == null) {
                instance = new AppContext();
            }
            return instance;
        }

        public static Context getContext() {
            return app.resource.ids.AppContext.getContext();
        }

        private static SharedPreferences prefs() {
            // Looked up on every call instead of cached; getContext must return a context by then,
            // otherwise this throws NullPointerException.
            return getContext().getSharedPreferences("app_context", Context.MODE_PRIVATE);
        }

        private DisplayMetrics metrics() {
            // Read anew each time, so width and height follow rotation and other configuration
            // changes.
            return getContext().getResources().getDisplayMetrics();
        }

        public int getScreenWidth() {
            return metrics().widthPixels;
        }

        public int getScreenHeight() {
            return metrics().heightPixels;
        }

        public SolvedAnimator getSolvedAnimator() {
            if (solvedAnimator == null) {
                solvedAnimator = new SolvedAnimator();
            }
            return solvedAnimator;
        }

        /**
         * A change that the server has not seen yet; SyncManager skips an unforced sync while
         * none is pending and clears the count after a sync.
         */
        public void setSyncRequired(boolean required) {
            // true adds one to the stored count and false resets it: with 2 pending, true stores 3
            // and false stores 0.
            setPendingChangesCount(required ? getPendingChangesCount() + 1 : 0);
        }

        public int getPendingChangesCount() {
            // Defaults to 0 when nothing has been stored yet.
            return prefs().getInt("pending_changes", 0);
        }

        public void setPendingChangesCount(int count) {
            prefs().edit().putInt("pending_changes", count).apply();
        }

        /**
         * True while no process of this app is in the foreground.
         */
        public boolean isBackground() {
            try {
                ActivityManager manager = ActivityTracker.getActivityManager(getContext());
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                // A null process list is treated as being in the background.
                if (processes == null) {
                    return true;
                }
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Only a process with foreground importance whose name equals the package name
                    // counts, so the app's extra processes with suffixed names do not match.
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && getContext().getPackageName().equals(process.processName)) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public boolean isOfflineMode() {
            return GamePrefs.isOfflineMode(false);
        }

        public void toggleOfflineMode() {
            // Reads the current flag and writes its opposite.
            GamePrefs.setOfflineMode(!isOfflineMode());
        }

        /**
         * The settings screen's first toggle: sound effects.
         */
        public boolean isPrimaryToggleOn() {
            // Backed by the same GamePrefs flag as isSoundEnabled, so changing either one changes
            // both.
            return GamePrefs.isSoundFxEnabled();
        }

        public void setPrimaryToggleOn(boolean on) {
            GamePrefs.setSoundFx(on);
        }

        /**
         * The settings screen's second toggle: notifications.
         */
        public boolean isSecondaryToggleOn() {
            return GamePrefs.isNotificationsEnabled();
        }

        public void setSecondaryToggleOn(boolean on) {
            GamePrefs.setNotificationsEnabled(on);
        }

        public boolean isSoundEnabled() {
            return GamePrefs.isSoundFxEnabled();
        }

        public void setSoundEnabled(boolean enabled) {
            GamePrefs.setSoundFx(enabled);
        }

        public boolean isVoiceEnabled() {
            // Kept in this class's own preferences file and on by default until set.
            return prefs().getBoolean("voice_enabled", true);
        }

        public void setVoiceEnabled(boolean enabled) {
            prefs().edit().putBoolean("voice_enabled", enabled).apply();
        }

        public boolean isAdsRemoved() {
            return GamePrefs.hasRemoveAds();
        }

        public boolean isAdFree() {
            return isAdsRemoved();
        }

        /**
         * Same flag as isAdsRemoved; no separate premium state is kept.
         */
        public boolean isPremium() {
            return isAdsRemoved();
        }

        /**
         * The ads read the removal and testing flags at every request, so nothing is cached here;
         * the new state is logged and applies from the next request on.
         */
        public void reloadAds() {
            Logger.debug("AppContext", "Ads reloaded: removed=" + isAdsRemoved() + ", testing=" + GamePrefs.isShowAdsForTesting());
        }

        public String getAppLink() {
            // The store page address is built from the package name read at run time.
            return "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
        }
    }
}
