/*
 * Static helpers over the package manager: one checks whether a package is installed, the other
 * starts that package's launcher activity.
 */
package common.core.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Looks up and starts other installed apps.
 */
public final class PackageHelper {

    private PackageHelper() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty name counts as not installed, without asking the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when the app has no launcher entry.
     */
    public static boolean launchApp(Context context, String packageName) {
        // Unlike isAppInstalled, there is no null check here, so context and packageName must be
        // valid.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return false;
        // NEW_TASK lets the launch work from a non-activity context and starts the app in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
