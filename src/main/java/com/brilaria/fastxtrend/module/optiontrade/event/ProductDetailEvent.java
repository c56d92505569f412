/*
 * Carries one ProductListResult.ProductItem set through a chained setter; with only the implicit
 * no-argument constructor, the item stays null until setProductDetailObj is called.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import com.brilaria.fastxtrend.module.optiontrade.entity.ProductListResult;
import java.io.Serializable;

public class ProductDetailEvent implements Serializable {

    private ProductListResult.ProductItem productDetailObj;

    public ProductListResult.ProductItem getProductDetailObj() {
        return productDetailObj;
    }

    public ProductDetailEvent setProductDetailObj(ProductListResult.ProductItem productDetailObj) {
        this.productDetailObj = productDetailObj;
        return this;
    }
}
