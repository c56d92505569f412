/*
 * Holds a gift message body and a gift type as plain strings, with setters that return the same
 * instance so that calls can be chained.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class GiftMessageInfo implements Serializable {

    /**
     * This class never applies this value, so giftType stays null until setGiftType is called.
     */
    public static final String DEFAULT_GIFT_TYPE = "4";

    private String body;
    private String giftType;

    public String getBody() {
        return body;
    }

    public String getGiftType() {
        return giftType;
    }

    public GiftMessageInfo setBody(String body) {
        this.body = body;
        return this;
    }

    public GiftMessageInfo setGiftType(String giftType) {
        this.giftType = giftType;
        return this;
    }
}
