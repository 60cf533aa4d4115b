/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. The offer wall is the stand-in's own screen (OfferWallActivity): completing an offer there
 * credits its coins to a small ledger, and the virtual-currency request answers the coins credited
 * since the last request.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.ofw.OfferWallActivity;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        if (!Fyber.isStarted()) {
            callback.onRequestError(new RequestError("The SDK was not started"));
            return;
        }
        callback.onAdAvailable(new Intent(context, OfferWallActivity.class));
    }
}
