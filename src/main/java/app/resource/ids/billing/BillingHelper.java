package app.resource.ids.billing;

/**
 * Buys a catalogue item; common.core.promo.PurchaseManager implements it.
 */
public interface BillingHelper {

    void purchaseProduct(Product product, String source);

    interface BillingHost {
        BillingHelper getBillingHelper();
    }
}
