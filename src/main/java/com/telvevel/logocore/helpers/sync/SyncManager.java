/*
 * Decides whether a user-data sync may run and, if so, hands off to UsersSynchronizer.
 * syncIfAllowed() requires sync to be enabled and an auth token to be present. canSync() then
 * checks the mode, the user, connectivity, pending changes and a limit of three syncs per
 * 300-second window. That limit is kept as a comma-separated list of millisecond timestamps in
 * GamePrefs. When canSync() allows a sync it records the attempt and resets the pending-change
 * count, and detach() clears the context, after which canSync() always refuses.
 */
package com.telvevel.logocore.helpers.sync;

import android.content.Context;
import android.text.TextUtils;

import com.telvevel.logocore.helpers.ConnectionHelper;
import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SyncManager {
    private static final String TAG = ApiClient.TAG;
    // Max sync limit is rateLimitCount in rateLimitWindowSeconds time period
    private int rateLimitCount = 3;
    private int rateLimitWindowSeconds = 300;
    private Context context;

    public interface SyncCallback {
        void onSyncCompleted();
    }

    public interface SyncManagerProvider {
        /**
         *
         * @return returns the sync manager instance
         */
        SyncManager getSyncManager();
    }

    /**
     * Creates a sync manager instance with a [Context], it's used to know the type of caller
     * @param context
     */
    public SyncManager(Context context) {
        this.context = context;
    }

    private boolean isConnected() {
        if (ConnectivityHelper.isOnline()) {
            return true;
        } else {
            // Falls back to the second connection check only when the first reports offline.
            return ConnectionHelper.hasConnection();
        }
    }

    private boolean canSync(boolean force) {
        if (ConfigManager.getInstance().isMultiplayerStandaloneMode()) {//if multiplayer standalone, no user sync!
            return false;
        }

        if (User.getInstance().getId().equals("default") || context == null) {
            return false;
        }
        else if (!isConnected()) {
            return false;
        }
        else if(!force && AppContext.getInstance().getPendingChangesCount() == 0){
            return false;
        }

        long now = System.currentTimeMillis();
        String lastSyncedTimestampsString = GamePrefs.getLastSyncedTimes();
        String[] timesArray = lastSyncedTimestampsString.split(",");
        // Seconds until the oldest recorded sync leaves the window. For example, oldest 1000 ms
        // and now 400000 ms give (1000 + 300000 - 400000) / 1000 = -99, so the window has already
        // passed. The value is used only for the debug log.
        long timeLeft = ((Long.valueOf(timesArray[0]) + (rateLimitWindowSeconds * 1000)) - now) / 1000;
        Logger.debug(TAG, "Sync Time Remaining: " + timeLeft + "s");

        // Blocked only when not forced, the list already holds three entries and the oldest is
        // still inside the window. A forced sync bypasses this and the pending-change check, but
        // it still records its time.
        if (!force && timesArray.length >= rateLimitCount && Long.valueOf(timesArray[0]) > now - (rateLimitWindowSeconds * 1000)) {
            Logger.debug(TAG, "Sync prevented: rate limited!");
            return false;
        } else {
            AppContext.getInstance().setPendingChangesCount(0);

            ArrayList<String> times = new ArrayList<>(Arrays.asList(timesArray));

            // Drops the oldest entry before appending now, so the list holds at most three entries
            // and timesArray[0] stays the oldest of the last three syncs.
            if (timesArray.length >= rateLimitCount) {
                times.remove(0);
            }
            times.add("" + now);

            Logger.debug(TAG, "Sync times: " + TextUtils.join(",", times));

            GamePrefs.setLastSyncedTimes(ViewUtils.join(times));

            return true;
        }
    }

    private void startUserSync(boolean showMessage) {
        String authToken = GamePrefs.getAuthToken();
        if (TextUtils.isEmpty(authToken)) {
            return;
        }

        // The callback is the context itself when it implements SyncCallback, otherwise none.
        SyncCallback callback = context instanceof  SyncCallback ? (SyncCallback) context : null;
        UsersSynchronizer.sync(context, authToken, showMessage, callback);
    }

    public void sync() {
        syncIfAllowed(false,false);
    }

    public void syncIfAllowed(boolean forceSync, boolean showMessage) {
        // canSync() runs last, so its side effects of resetting pending changes and recording the
        // time happen only after the cheaper checks have passed.
        if (ViewUtils.isSyncEnabled() && !TextUtils.isEmpty(GamePrefs.getAuthToken()) && canSync(forceSync)) {
            startUserSync(showMessage);
        }
    }

    public void detach() {
        context = null;
    }
}
