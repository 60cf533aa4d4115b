/*
 * Holds update settings given through the setters, then decides on each check call whether to show
 * a store dialog. A required update gets a non-cancelable dialog with only the update button. An
 * offered update gets a cancelable dialog with a later button, and the offered version is recorded
 * so each new version is offered once. A static dialog reference stops a second dialog from
 * stacking while one shows. Setters must run before check; unset fields mean no limit or default
 * texts.
 */
package common.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telvevel.logocore.R;
import com.telvevel.logocore.utils.ViewUtils;

/**
 * Compares the installed version code with the versions from config: below the minimum, or one
 * of the bad versions, the update is required (the dialog cannot be dismissed); below the new
 * version, it is offered once per new version. 0 or less leaves a version unset.
 */
public class UpdateChecker {

    /**
     * Preferences file and key holding the highest newVersion already offered.
     */
    private static final String PREFS = "update_checker";
    private static final String KEY_OFFERED = "offered_version";

    /**
     * One dialog at a time: check runs on every resume and config load.
     */
    private static AlertDialog shownDialog;

    /**
     * Both stay 0 until setVersions is called, and 0 or less disables that comparison.
     */
    private int minVersion;
    private int newVersion;
    private String targetPackage;
    private String customTitle;
    private String customMessage;
    /**
     * Each entry is trimmed and compared with both the version code as decimal text and the
     * version name.
     */
    private String[] badVersions;
    private String changeLog;
    private boolean useChangeLog;

    public void setVersions(int minVersion, int newVersion) {
        this.minVersion = minVersion;
        this.newVersion = newVersion;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public void setBadVersions(String[] badVersions) {
        this.badVersions = badVersions;
    }

    public void setChangeLog(String changeLog, boolean useChangeLog) {
        this.changeLog = changeLog;
        this.useChangeLog = useChangeLog;
    }

    public void check(Context context) {
        // A dialog needs a live activity; any other context, or an activity that is finishing,
        // ends the check.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // The reference is static, so a dialog shown by another instance blocks this one as well.
        if (shownDialog != null && shownDialog.isShowing())
            return;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        int current = info.versionCode;
        // Example: minVersion 120 and code 118 make the update required. With minVersion 0, only a
        // bad-version match can make it required.
        boolean required = (minVersion > 0 && current < minVersion) || isBadVersion(current, info.versionName);
        // Example: newVersion 125 and code 118 make the update offered.
        boolean offered = newVersion > 0 && current < newVersion;
        if (!required && !offered)
            return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Required updates skip this memory. Example: with 125 already stored and newVersion 125,
        // nothing is shown; once newVersion becomes 126, the offer is shown again.
        if (!required && prefs.getInt(KEY_OFFERED, 0) >= newVersion)
            return;
        // Recorded before showing, so the offer counts as made even if the user closes the dialog
        // without choosing.
        if (!required)
            prefs.edit().putInt(KEY_OFFERED, newVersion).apply();
        showDialog((Activity) context, required);
    }

    private boolean isBadVersion(int versionCode, String versionName) {
        if (badVersions == null)
            return false;
        for (String bad : badVersions) {
            if (bad == null)
                continue;
            String v = bad.trim();
            // Example: " 118 " matches code 118, and an entry equal to the version name matches as
            // well.
            if (v.equals(String.valueOf(versionCode)) || v.equals(versionName))
                return true;
        }
        return false;
    }

    private void showDialog(final Activity activity, boolean required) {
        // A null or empty custom text falls back to the resources, and the default message depends
        // on whether the update is required.
        String title = TextUtils.isEmpty(customTitle) ? activity.getString(R.string.update_title) : customTitle;
        String message = TextUtils.isEmpty(customMessage)
                ? activity.getString(required ? R.string.update_required : R.string.update_message)
                : customMessage;
        // The change log is appended after a blank line only when the flag is set and the text is
        // non-empty.
        if (useChangeLog && !TextUtils.isEmpty(changeLog))
            message = message + "\n\n" + changeLog;
        // The store listing opens for the target package if one is set, otherwise for this app.
        final String pkg = TextUtils.isEmpty(targetPackage) ? activity.getPackageName() : targetPackage;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!required)
                .setPositiveButton(R.string.update_button, (d, w) -> ViewUtils.openStoreListing(activity, pkg, null));
        // Only an offered update gets the later button; a required one can only go to the store.
        if (!required)
            builder.setNegativeButton(R.string.update_later, null);
        // Kept so the next check sees this dialog still showing and does not open another.
        shownDialog = builder.show();
    }
}
