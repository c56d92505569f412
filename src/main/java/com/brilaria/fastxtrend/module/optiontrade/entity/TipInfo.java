/*
 * Tip message with title, content, button and other texts plus an int tip type. The fields are
 * package-private, so code in this package can set them without the setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class TipInfo implements Serializable {
    /**
     * These are tip type codes 1 to 4. tipType reads 0 until set, which matches none of them.
     */
    public static final int TIP_TYPE_1 = 1;
    public static final int TIP_TYPE_2 = 2;
    public static final int TIP_TYPE_3 = 3;
    public static final int TIP_TYPE_4 = 4;
    String button;
    String content; // 内容
    String other;
    int tipType;
    String title; // 标题

    public String getButton() {
        return this.button;
    }

    public String getOther() {
        return this.other;
    }

    public int getTipType() {
        return this.tipType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getContent() {
        return this.content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
