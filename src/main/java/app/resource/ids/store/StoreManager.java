package app.resource.ids.store;

import app.resource.ids.billing.Product;

/**
 * Buys a catalogue item; common.core.promo.PurchaseManager implements it.
 */
public interface StoreManager {

    void purchase(Product product, String source);

    interface StoreHost {
        StoreManager getStoreManager();
    }
}
