package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * A bank offered by a dynamic add-card field: its id is what the field sends, its name what the
 * field shows.
 */
public class BankCard implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
