package lib.shared.billing;

/**
 * The purchase manager as the multiplayer settings reach it; common.core.promo.PurchaseManager
 * implements it.
 */
public interface PurchaseManager {

    boolean isRestoreAvailable();

    void restorePurchases();

    interface PurchaseHost {
        PurchaseManager getPurchaseManager();
    }
}
