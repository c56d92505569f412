package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * Text block of a retain/success popup.
 */
public class RetainBody implements Serializable {
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
