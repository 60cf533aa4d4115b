package com.telvevel.logocore.helpers.game;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import app.resource.ids.billing.Product;
import app.resource.ids.products.ProductPurchaser;

/**
 * What the menu and the store ask of the game: buying hints packs through the purchaser, and
 * the one-time hints reward for the first Facebook login.
 */
public class GameHelper implements com.telvevel.logocore.helpers.store.GameHelper {

    private static final String PREFS = "game_helper";
    private static final String KEY_FACEBOOK_REWARDED = "facebook_login_rewarded";

    private final FragmentActivity activity;
    private final ProductPurchaser purchaser;

    public GameHelper(FragmentActivity activity, ProductPurchaser purchaser) {
        this.activity = activity;
        this.purchaser = purchaser;
    }

    @Override
    public void purchase(Product product, String source) {
        purchaser.purchase(product, source);
    }

    /**
     * Awards hints on the first login only; later logins award nothing.
     */
    public void onFacebookLogin(int hints) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_FACEBOOK_REWARDED, false))
            return;
        prefs.edit().putBoolean(KEY_FACEBOOK_REWARDED, true).apply();
        User.getInstance().awardHints(hints);
        DialogLauncher.showHintsEarnedDialog(activity.getSupportFragmentManager(), hints);
        EventBus.post(EventType.EARN_HINTS_UPDATED);
    }

    public interface MenuHost {
        GameHelper getGameHelper();
    }

    /**
     * The store screen's owner: told when the store should close.
     */
    public interface StoreListener {
        void onClose();
    }
}
