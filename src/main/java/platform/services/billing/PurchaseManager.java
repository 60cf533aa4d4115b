package platform.services.billing;

/**
 * The purchase manager as the settings dialog reaches it; common.core.promo.PurchaseManager
 * implements it.
 */
public interface PurchaseManager {

    boolean isAvailable();

    void restorePurchases();

    interface PurchaseHost {
        PurchaseManager getPurchaseManager();
    }
}
