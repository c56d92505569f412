/*
 * Event carrying a card type string, an int type, an enable flag and a closed flag, all set
 * through chained setters.
 */
package com.brilaria.fastxtrend.module.optiontrade.event;

import java.io.Serializable;

public class CardTypeEvent implements Serializable {

    public static final int TYPE_CARD_ONE = 1;
    public static final int TYPE_CARD_TWO = 2;


    private String cardType;
    /**
     * Starts at 0, so an event whose type was never set matches neither TYPE_CARD_ONE nor
     * TYPE_CARD_TWO.
     */
    private int type = 0;
    private boolean isEnable = false;
    /** Set when the card guide or panel that showed the card was closed. */
    private boolean closed;

    public String getCardType() {
        return cardType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public CardTypeEvent setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public CardTypeEvent setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public CardTypeEvent setClosed(boolean closed) {
        this.closed = closed;
        return this;
    }

    public CardTypeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
