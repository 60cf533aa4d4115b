package com.telvevel.logocore.helpers.events;

import android.app.Activity;

/**
 * The multiplayer socket bus under another name: checkAndRun is the socket bus's runTaskWithFlag.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * With whenConnected set the task waits for the game server session; otherwise it runs at
     * once on the UI thread.
     */
    public void checkAndRun(Activity activity, boolean whenConnected, Runnable task) {
        com.telvevel.logocore.helpers.socket.EventBus.getInstance().runTaskWithFlag(activity, whenConnected, task);
    }
}
