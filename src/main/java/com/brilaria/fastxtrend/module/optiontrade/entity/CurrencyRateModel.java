/*
 * Serializable holder of one currency rate string. The field is package-private, so code in this
 * package can also access it directly.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class CurrencyRateModel implements Serializable {
    String currencyRate;

    public String getCurrencyRate() {
        return this.currencyRate;
    }


    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

}
