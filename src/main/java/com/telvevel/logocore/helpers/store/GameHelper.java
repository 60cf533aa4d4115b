package com.telvevel.logocore.helpers.store;

import app.resource.ids.billing.Product;

/**
 * The game helper as the sales dialog reaches it; helpers.game.GameHelper implements it.
 */
public interface GameHelper {

    void purchase(Product product, String source);

    interface Host {
        GameHelper getGameHelper();
    }
}
