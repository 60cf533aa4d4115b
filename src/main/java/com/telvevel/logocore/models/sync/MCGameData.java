package com.telvevel.logocore.models.sync;

import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Multiple-choice progress of every played pack, kept as JSON in GamePrefs ("mc_game_data") and
 * synced with the server.
 */
public class MCGameData {
    private CopyOnWriteArrayList<MCPackData> packs = new CopyOnWriteArrayList<>();

    public MCPackData getPackData(int pid) {
        for (MCPackData data : packs) {
            if (data.getId() == pid)
                return data;
        }
        return null;
    }

    public CopyOnWriteArrayList<MCPackData> getPackDataList() {
        return packs;
    }

    /**
     * Stores the data; syncRequired marks the user data for the next sync.
     */
    public void saveGameDataInPref(boolean syncRequired) {
        GamePrefs.setMcGameData(JsonHelper.toJson(this));
        if (syncRequired)
            AppInfo.AppContext.getInstance().setSyncRequired(true);
    }

    private static MCPackData get(int pid) {
        return GameData.getInstance().getMCGameData().getPackData(pid);
    }

    /**
     * Some attempt answered every logo of the pack correctly.
     */
    public static boolean isPackPerfectScore(int pid) {
        MCPackData data = get(pid);
        Pack pack = Game.packs.getPack(pid);
        return data != null && pack != null && pack.getLogosCount() > 0 && data.getBestScore() >= pack.getLogosCount();
    }

    /**
     * Seconds until the pack may be retaken: the retry interval after its last completion.
     */
    public static long calcRetakeAvailableIn(int pid) {
        MCPackData data = get(pid);
        if (data == null || data.getCompletedAt() == 0)
            return 0;
        long now = System.currentTimeMillis() / 1000;
        return Math.max(0, data.getCompletedAt() + ConfigManager.getInstance().getPackRetryInterval() - now);
    }

    public static long getCompletedAt(int pid) {
        MCPackData data = get(pid);
        return data == null ? 0 : data.getCompletedAt();
    }

    public static void setCompletedAt(int pid, long completedAt) {
        MCPackData data = get(pid);
        if (data != null) {
            data.setCompletedAt(completedAt);
            GameData.getInstance().getMCGameData().saveGameDataInPref(true);
        }
    }

    public static int getPackRetakes(int pid) {
        MCPackData data = get(pid);
        return data == null ? 0 : data.getAttempts() - 1;
    }

    /**
     * Percent of the pack answered correctly in the last completed attempt.
     */
    public static int getPackResult(int pid) {
        MCPackData data = get(pid);
        Pack pack = Game.packs.getPack(pid);
        if (data == null || pack == null || pack.getLogosCount() == 0)
            return 0;
        return data.getLastScore() * 100 / pack.getLogosCount();
    }
}
