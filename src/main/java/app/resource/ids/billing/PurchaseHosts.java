package app.resource.ids.billing;

import app.resource.ids.store.StoreManager;

/**
 * Host of the purchase manager as the settings dialog reaches it.
 */
public final class PurchaseHosts {

    private PurchaseHosts() {
    }

    public interface Host {
        StoreManager getPurchaseManager();
    }
}
