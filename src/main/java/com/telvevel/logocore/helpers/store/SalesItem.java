package com.telvevel.logocore.helpers.store;

/**
 * One row of the sales and store lists.
 */
public interface SalesItem {

    String getTitle();

    String getPrice();

    /**
     * Hints the purchase grants, sale bonus included.
     */
    int getHints();

    /**
     * Sale bonus in percent; 0 without a sale.
     */
    int getBonusPercent();

    void buy();
}
