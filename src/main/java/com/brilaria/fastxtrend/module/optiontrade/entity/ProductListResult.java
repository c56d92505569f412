/*
 * Serializable product list with an open or closed status that pairs with STATUS_OPEN and
 * STATUS_CLOSED. Each ProductItem holds a contract, icon and name, set by chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表
 **/
public class ProductListResult implements Serializable {

    public static final int STATUS_CLOSED = 0;  //关闭
    public static final int STATUS_OPEN = 1;    //开启
    private List<ProductItem> productModels;
    /**
     * Boxed Integer, so it can be null. status == STATUS_OPEN unboxes it and throws
     * NullPointerException when unset, while Integer.valueOf(STATUS_OPEN).equals(status) returns
     * false instead.
     */
    private Integer status;


    public List<ProductItem> getProductModels() {
        return productModels;
    }

    public Integer getStatus() {
        return status;
    }

    public ProductListResult setProductModels(List<ProductItem> productModels) {
        this.productModels = productModels;
        return this;
    }

    public ProductListResult setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Static nested class, so items can be created without a ProductListResult instance.
     */
    public static final class ProductItem implements Serializable {
        private String contract;
        private String icon;
        private String name;

        public String getContract() {
            return contract;
        }

        public ProductItem setContract(String contract) {
            this.contract = contract;
            return this;
        }

        public ProductItem setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public ProductItem setName(String name) {
            this.name = name;
            return this;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }


    }
}
