package com.telvevel.logocore.utils;

/**
 * Events posted on {@link EventBus}. NETWORK_CONNECTION_CHANGED carries the connection state as its data.
 */
public enum EventType {
    ANSWERS_UPDATED,
    DAILY_UPDATED,
    EARN_HINTS_UPDATED,
    HINTS_DEDUCTED,
    HINTS_EARNED,
    IN_APP_PURCHASE_ITEMS_UPDATED,
    LOGOS_SYNC_COMPLETED,
    PACKS_UPDATED,
    PACK_TYPES_UPDATED,
    USER_SYNC_COMPLETED,
    USER_UPDATED,
    NETWORK_CONNECTION_CHANGED;

    private Object data;

    public Object getData() {
        return data;
    }

    public EventType setData(Object data) {
        this.data = data;
        return this;
    }
}
