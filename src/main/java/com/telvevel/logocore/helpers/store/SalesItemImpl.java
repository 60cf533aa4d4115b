/*
 * Wraps a billing product as one store row. The price comes straight from the product, while the
 * hints and the bonus are read on each call from the config's sales settings. buy hands the
 * product to the game helper, tagged with the source "sales".
 */
package com.telvevel.logocore.helpers.store;

import com.telvevel.logocore.models.config.ConfigManager;

import app.resource.ids.billing.Product;

/**
 * A catalogue item offered in the sales and store lists, bought through the game helper.
 */
public class SalesItemImpl implements SalesItem {

    private final GameHelper helper;
    private final Product product;
    private final String title;

    public SalesItemImpl(GameHelper helper, Product product, String title) {
        this.helper = helper;
        this.product = product;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPrice() {
        return product.getPrice();
    }

    @Override
    public int getHints() {
        if (!ConfigManager.getInstance().isSalesEnabled())
            return product.getHints();
        // The cast truncates, so 15 hints at a multiplier of 1.5 give 22.5 and then 22.
        return (int) (product.getHints() * ConfigManager.getInstance().getSalesMultiplier());
    }

    @Override
    public int getBonusPercent() {
        if (!ConfigManager.getInstance().isSalesEnabled())
            return 0;
        // A multiplier of 1.5 gives 150 - 100 = 50 percent, and 1.0 gives 0.
        return (int) (ConfigManager.getInstance().getSalesMultiplier() * 100.0 - 100.0);
    }

    @Override
    public void buy() {
        helper.purchase(product, "sales");
    }
}
