package app.resource.ids.billing;

/**
 * One item of the in-app catalogue (ProductIds). The store and products packages name the same
 * item through thin subclasses, so one instance serves every caller.
 */
public class Product {

    private final String sku;
    private final int hints;
    private final String details;
    private final String price;

    public Product(String sku, int hints, String price, String details) {
        this.sku = sku;
        this.hints = hints;
        this.price = price;
        this.details = details;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Hints granted by the purchase; 0 for remove_ads.
     */
    public int getHints() {
        return hints;
    }

    public String getPrice() {
        return price;
    }

    public String getDetails() {
        return details;
    }
}
