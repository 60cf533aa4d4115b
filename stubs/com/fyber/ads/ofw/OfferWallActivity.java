/*
 * Stand-in for the Fyber offer-wall SDK (an ad network, not rebuilt). Only the members FyberHelper
 * calls. The offer wall is the stand-in's own screen (OfferWallActivity): completing an offer there
 * credits its coins to a small ledger, and the virtual-currency request answers the coins credited
 * since the last request.
 */
package com.fyber.ads.ofw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fyber.Fyber;

/**
 * The offer wall: one button per offer. Completing an offer credits its coins and closes the wall
 * with RESULT_OK; leaving with back closes it with RESULT_CANCELED and credits nothing.
 */
public class OfferWallActivity extends Activity {
    private static final String[] OFFERS = {"Install a partner app", "Answer a short survey", "Watch a trailer"};
    private static final int[] COINS = {10, 5, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < OFFERS.length; i++) {
            final int coins = COINS[i];
            Button offer = new Button(this);
            offer.setText(OFFERS[i] + " (+" + coins + ")");
            offer.setOnClickListener(v -> {
                Fyber.credit(this, coins);
                setResult(RESULT_OK);
                finish();
            });
            list.addView(offer);
        }
        setContentView(list);
    }
}
