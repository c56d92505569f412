package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.ProductData;

/**
 * Asks the main screen to trade the given product (only its code needs to be set).
 */
public class MsgTrade {

    private ProductData.ProductItem product;

    public ProductData.ProductItem getProduct() {
        return product;
    }

    public MsgTrade setProduct(ProductData.ProductItem product) {
        this.product = product;
        return this;
    }
}
