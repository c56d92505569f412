package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

/**
 * A button of a retain/success popup: its label and the protocol link it opens.
 */
public class RetainButton implements Serializable {
    String text;
    String protocol;

    public String getText() {
        return text;
    }

    public String getProtocol() {
        return protocol;
    }
}
