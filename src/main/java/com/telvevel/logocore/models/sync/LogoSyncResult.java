package com.telvevel.logocore.models.sync;

/**
 * Outcome of a content sync: whether anything was written, and the server time to send next.
 */
public class LogoSyncResult {
    private final boolean dataChanged;
    private final int lastSyncTime;

    public LogoSyncResult(boolean dataChanged, int lastSyncTime) {
        this.dataChanged = dataChanged;
        this.lastSyncTime = lastSyncTime;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public int getLastSyncTime() {
        return lastSyncTime;
    }
}
