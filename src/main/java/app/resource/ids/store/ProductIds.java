package app.resource.ids.store;

/**
 * Looks items up in the one catalogue, app.resource.ids.billing.ProductIds.
 */
public final class ProductIds {

    private ProductIds() {
    }

    public static Product getProduct(String sku) {
        return (Product) app.resource.ids.billing.ProductIds.getProduct(sku);
    }
}
