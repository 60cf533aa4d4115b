package com.telvevel.logocore.helpers.social;

import com.telvevel.logocore.helpers.ConnectivityHelper;

/**
 * Sends the player's progress to the server after a solve, through the current session's
 * FacebookHelper (which syncs only while logged in with Facebook).
 */
public class FacebookSync {

    public static void sync() {
        ConnectivityHelper helper = ConnectivityHelper.getCurrent();
        if (helper != null) {
            helper.getFacebookHelper().refreshUserSync();
        }
    }
}
