package app.resource.ids.store;

/**
 * The catalogue item as the store callers name it (see app.resource.ids.billing.Product).
 */
public class Product extends app.resource.ids.billing.Product {

    public Product(String sku, int hints, String price, String details) {
        super(sku, hints, price, details);
    }
}
