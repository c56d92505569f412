/*
 * Wraps a product currency string passed to the constructor; the void setter can replace it, and
 * the value is stored without any check.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class ProductCurrencyEvent implements Serializable {


    String productCurrency;

    public ProductCurrencyEvent(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }
}
