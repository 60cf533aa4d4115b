package com.telvevel.logocore.helpers;

import com.telvevel.logocore.helpers.social.tracking.ScreenTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the config: queued between begin() and run(), then run in order once.
 */
public class ActionQueue {

    private final List<Runnable> actions = new ArrayList<>();
    private boolean open;

    public void begin() {
        actions.clear();
        open = true;
    }

    /**
     * Queues the report that the config has loaded on the tracker's current screen.
     */
    public void setScreenTracker(final ScreenTracker screenTracker) {
        if (open) {
            actions.add(() -> screenTracker.logEvent("config_loaded", "queued_actions", actions.size()));
        }
    }

    public void run() {
        open = false;
        for (Runnable action : new ArrayList<>(actions)) {
            action.run();
        }
        actions.clear();
    }
}
