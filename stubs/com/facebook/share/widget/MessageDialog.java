/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.share.widget;

import android.app.Activity;

/**
 * Sends to Messenger the way ShareDialog posts: the content goes to the Messenger app for a result.
 */
public class MessageDialog extends ShareDialog {

    public MessageDialog(Activity activity) {
        super(activity);
    }

    public static void show(Activity activity, Object content) {
        new MessageDialog(activity).show(content);
    }

    @Override
    protected String getAppPackage() {
        return "com.facebook.orca";
    }
}
