package com.brilaria.fastxtrend.module.optiontrade.entity;

/**
 * Holder of the product item that the trade guide hands to the main screen.
 */
public class ProductData {

    /** A product picked by its code (the option contract code). */
    public static class ProductItem {
        private String productCode;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
}
