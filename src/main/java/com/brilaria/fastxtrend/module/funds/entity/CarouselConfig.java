/*
 * Pairs a currency code with the list of TopUpRecord entries that go with it. Both fields are null
 * until their setters run, so callers must check for null before iterating.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户体系：充值轮播web地址
 */
public class CarouselConfig implements Serializable {

    private List<TopUpRecord> carousels;
    private String currency;

    public List<TopUpRecord> getCarousels() {
        return carousels;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCarousels(List<TopUpRecord> carousels) {
        this.carousels = carousels;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
