package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * Answer to a Hong Kong withdrawal: the amount withdrawn and the fee taken.
 */
public class TransferResult implements Serializable {
    private String amount;
    private String fee;

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }
}
