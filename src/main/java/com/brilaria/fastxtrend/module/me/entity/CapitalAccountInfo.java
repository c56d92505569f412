package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;
import java.util.List;

/** One page of withdrawals with the available and the frozen (pending) amounts. */
public class CapitalAccountInfo implements Serializable {
    private String availableAmount;
    private String frozenAmount;
    private String currency;
    private List<CashOutRecord> records;

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public List<CashOutRecord> getRecords() {
        return records;
    }
}
