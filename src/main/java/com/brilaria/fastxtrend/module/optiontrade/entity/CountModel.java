/*
 * Serializable holder for a single int count, which reads 0 until set; setCount returns this for
 * chaining.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class CountModel implements Serializable {
    private int count;

    public int getCount() {
        return this.count;
    }

    public CountModel setCount(int count) {
        this.count = count;
        return this;
    }

}
