/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. The offer wall is the stand-in's own screen (OfferWallActivity): completing an offer there
 * credits its coins to a small ledger, and the virtual-currency request answers the coins credited
 * since the last request.
 */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {
    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public VirtualCurrencyRequester notifyUserOnReward(boolean notify) {
        return this;
    }

    public void request(Context context) {
        if (!Fyber.isStarted()) {
            callback.onRequestError(new RequestError("The SDK was not started"));
            return;
        }
        callback.onSuccess(new VirtualCurrencyResponse(Fyber.takeDelta(context)));
    }
}
