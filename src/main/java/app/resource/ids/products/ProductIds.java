package app.resource.ids.products;

/**
 * Looks items up in the one catalogue, app.resource.ids.billing.ProductIds.
 */
public final class ProductIds {

    private ProductIds() {
    }

    public static Product find(String sku) {
        return (Product) app.resource.ids.billing.ProductIds.getProduct(sku);
    }
}
