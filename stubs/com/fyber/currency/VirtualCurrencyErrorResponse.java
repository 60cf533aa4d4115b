/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. No offers can be completed here, so the offer wall is an intent to nothing and the coins
 * earned since the last request are always 0.
 */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
    private final String errorMessage;

    public VirtualCurrencyErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
