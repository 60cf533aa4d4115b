package app.resource.ids.products;

/**
 * The catalogue item as the main menu names it. ProductIds builds its items as this class, so
 * each one is also a store.Product and a billing.Product.
 */
public class Product extends app.resource.ids.store.Product {

    public Product(String sku, int hints, String price, String details) {
        super(sku, hints, price, details);
    }
}
