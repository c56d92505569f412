/*
 * Holds an amount and its creation time in a Serializable object, both as strings stored exactly
 * as given; both setters return this, so they can be chained.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class AmountRecord implements Serializable {

    private String amount;
    private String createTime; // 创建时间


    public String getAmount() {
        return this.amount;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public AmountRecord setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public AmountRecord setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

}
