package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 引导弹框数据模型
 */
public class PopupInfo implements Serializable {

    /**
     * Uses the same body and buttons types as FundsPopup, plus a title; fields are package-private
     * and null until set.
     */
    RetainBody body;
    List<RetainButton> buttons;
    String title;

    public RetainBody getBody() {
        return body;
    }

    public List<RetainButton> getButtons() {
        return buttons;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(RetainBody body) {
        this.body = body;
    }

    public void setButtons(List<RetainButton> buttons) {
        this.buttons = buttons;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
