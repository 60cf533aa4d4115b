package com.telvevel.logocore.helpers.social.analytics;

/**
 * The same tracker under the name FacebookHelper uses.
 */
public class ScreenTracker extends com.telvevel.logocore.helpers.social.tracking.ScreenTracker {
    public ScreenTracker(android.content.Context context) {
        super(context);
    }
}
