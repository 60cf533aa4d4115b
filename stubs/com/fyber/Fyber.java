/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. No offers can be completed here, so the offer wall is an intent to nothing and the coins
 * earned since the last request are always 0.
 */
package com.fyber;

import android.app.Activity;

public class Fyber {
    private static boolean started;

    private final String appId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void start() {
        started = appId != null && !appId.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }
}
