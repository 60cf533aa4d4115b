/*
 * Builds the fixed item list once when the class loads, then serves lookups by sku and copies of
 * the list.
 */
package app.resource.ids.billing;

import java.util.ArrayList;

/**
 * The one in-app catalogue. The store and products packages look items up here.
 */
public final class ProductIds {

    public static final String REMOVE_ADS = "remove_ads";

    private static final ArrayList<Product> PRODUCTS = new ArrayList<>();

    static {
        // Items are created as products.Product, so the downcasts in products.ProductIds.find and
        // store.ProductIds.getProduct succeed.
        PRODUCTS.add(new app.resource.ids.products.Product(REMOVE_ADS, 0, "$2.99", "Remove ads"));
        PRODUCTS.add(new app.resource.ids.products.Product("hints_100", 100, "$0.99", "100 hints"));
        PRODUCTS.add(new app.resource.ids.products.Product("hints_300", 300, "$2.99", "300 hints"));
        PRODUCTS.add(new app.resource.ids.products.Product("hints_1000", 1000, "$6.99", "1000 hints"));
    }

    private ProductIds() {
    }

    /**
     * Returns null for an unknown sku.
     */
    public static Product getProduct(String sku) {
        for (Product p : PRODUCTS) {
            // The scan runs in insertion order, so the first matching sku wins. Because equals is
            // called on the stored sku, a null argument yields null rather than throwing.
            if (p.getSku().equals(sku))
                return p;
        }
        return null;
    }

    public static ArrayList<Product> getProducts() {
        // Returns a new list with the same Product instances, so callers can reorder or trim it
        // without changing the catalogue.
        return new ArrayList<>(PRODUCTS);
    }
}
