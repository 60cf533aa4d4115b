package app.resource.ids.products;

import app.resource.ids.billing.Product;

/**
 * Buys a catalogue item; common.core.promo.PurchaseManager implements it.
 */
public interface ProductPurchaser {

    void purchase(Product product, String source);

    interface Host {
        ProductPurchaser getPurchaser();
    }
}
