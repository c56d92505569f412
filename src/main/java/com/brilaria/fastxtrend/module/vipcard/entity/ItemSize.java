/*
 * Pairs an item height and width as ints, both 0 until set; setters return this so both can be set
 * in one chain.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;

public class ItemSize implements Serializable {
    private int itemHeight;
    private int itemWidth;

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public ItemSize setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public ItemSize setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }
}
