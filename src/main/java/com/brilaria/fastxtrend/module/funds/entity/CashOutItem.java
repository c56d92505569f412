package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * One withdrawal method tab (/app/cashOut/types): its type picks the fragment, a non-zero
 * countryId asks for the dynamic per-country form.
 */
public class CashOutItem implements Serializable {
    private int type;
    private int countryId;
    private String name;

    public int getType() {
        return type;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
