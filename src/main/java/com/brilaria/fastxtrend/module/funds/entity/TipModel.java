/*
 * Holds tip display settings: an int show flag, a top text and a pop-up text. SHOW_ONE is the
 * named value 1, but nothing here compares tipShow with it, and an unset tipShow reads 0.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class TipModel implements Serializable {

    public static final int SHOW_ONE = 1;
    //是否显示提示
    private int tipShow;

    private String topText;
    //弹窗文案
    private String windowText;

    public int getTipShow() {
        return tipShow;
    }

    public String getTopText() {
        return topText;
    }

    public String getWindowText() {
        return windowText;
    }

    public void setTipShow(int tipShow) {
        this.tipShow = tipShow;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setWindowText(String windowText) {
        this.windowText = windowText;
    }
}
