package com.telvevel.logocore.models.sync;

import android.os.Handler;
import android.os.Looper;

import com.telvevel.logocore.helpers.JsonHelper;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;

/**
 * The player's game data of both modes, read from GamePrefs on first use. Data from the server is
 * merged in, keeping the further progress of each logo or pack.
 */
public class GameData {
    private static GameData instance;

    private KBGameData kbGameData;
    private MCGameData mcGameData;

    public static synchronized GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /**
     * Drops the loaded data, so the next use reads it from GamePrefs again.
     */
    public static synchronized void reload() {
        instance = null;
    }

    public synchronized KBGameData getKBGameData() {
        if (kbGameData == null) {
            kbGameData = GamePrefs.getKbGameData();
            if (kbGameData == null)
                kbGameData = new KBGameData();
        }
        return kbGameData;
    }

    public synchronized MCGameData getMCGameData() {
        if (mcGameData == null) {
            mcGameData = GamePrefs.getMcGameData();
            if (mcGameData == null)
                mcGameData = new MCGameData();
        }
        return mcGameData;
    }

    public synchronized void updateKBGameData(KBGameData remote) {
        if (remote == null)
            return;
        KBGameData local = getKBGameData();
        for (KBGameData.KBLogoData data : remote.getLogos()) {
            KBGameData.KBLogoData mine = local.getOrCreateLogoData(data.id, data.pid);
            mine.hints = Math.max(mine.hints, data.hints);
            mine.clues |= data.clues;
            if (data.solved && !mine.solved) {
                mine.solved = true;
                mine.answer = data.answer;
            }
        }
        local.save();
        postAnswersUpdated();
    }

    /**
     * A pack from the server replaces the local one when it has more attempts, or as many and a
     * later completion.
     */
    public synchronized void updateMCGameData(MCGameData remote) {
        if (remote == null)
            return;
        MCGameData local = getMCGameData();
        for (MCPackData data : remote.getPackDataList()) {
            MCPackData mine = local.getPackData(data.getId());
            if (mine == null) {
                local.getPackDataList().add(data);
            } else if (data.getAttempts() > mine.getAttempts()
                    || (data.getAttempts() == mine.getAttempts() && data.getCompletedAt() > mine.getCompletedAt())) {
                local.getPackDataList().set(local.getPackDataList().indexOf(mine), data);
            }
        }
        GamePrefs.setMcGameData(JsonHelper.toJson(local));
        postAnswersUpdated();
    }

    private static void postAnswersUpdated() {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.post(EventType.ANSWERS_UPDATED));
    }
}
