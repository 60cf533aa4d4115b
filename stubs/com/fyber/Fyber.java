/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. The offer wall is the stand-in's own screen (OfferWallActivity): completing an offer there
 * credits its coins to a small ledger, and the virtual-currency request answers the coins credited
 * since the last request.
 */
package com.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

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

    /**
     * The ledger: coins the offer wall credited, and how many of them a request has answered.
     */
    private static SharedPreferences ledger(Context context) {
        return context.getApplicationContext().getSharedPreferences("fyber_ledger", Context.MODE_PRIVATE);
    }

    public static void credit(Context context, int coins) {
        SharedPreferences ledger = ledger(context);
        ledger.edit().putLong("credited", ledger.getLong("credited", 0) + coins).apply();
    }

    /** The coins credited since the last call, which are then counted as answered. */
    public static long takeDelta(Context context) {
        SharedPreferences ledger = ledger(context);
        long credited = ledger.getLong("credited", 0);
        long delta = credited - ledger.getLong("answered", 0);
        ledger.edit().putLong("answered", credited).apply();
        return delta;
    }
}
