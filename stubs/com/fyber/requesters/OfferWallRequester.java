/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. No offers can be completed here, so the offer wall is an intent to nothing and the coins
 * earned since the last request are always 0.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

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
        callback.onAdAvailable(new Intent("com.fyber.standin.OFFER_WALL"));
    }
}
