package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service (in-app purchases), which cannot be had here.
 * It answers unpaid: it owns nothing, and a purchase flow ends without a purchase. Only a
 * test's own call to setOwnedForTest makes it report an item as owned.
 */
public class BillingService {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    private static final Set<String> owned = new HashSet<>();

    /**
     * For tests only: the store reports sku as owned (or no longer owned).
     */
    public static synchronized void setOwnedForTest(String sku, boolean isOwned) {
        if (isOwned)
            owned.add(sku);
        else
            owned.remove(sku);
    }

    public boolean isReady() {
        return true;
    }

    public Set<String> queryOwned() {
        synchronized (BillingService.class) {
            return new HashSet<>(owned);
        }
    }

    /**
     * The flow completes at once: purchased only when the item is already owned.
     */
    public void launchPurchase(String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sku, queryOwned().contains(sku));
    }

    /**
     * Uses up an owned consumable, so it can be bought again.
     */
    public void consume(String sku) {
        setOwnedForTest(sku, false);
    }
}
