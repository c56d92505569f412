/*
 * Holds settings for a card page: buy count, calendar and email-entry switches, pay-view type, tab
 * flag, an unreturned amount and a list of CardTypeItem entries, each pairing a card type with a
 * status. All fields are boxed, so each reads null until set, and every setter returns this.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardPageInfo implements Serializable {

    /**
     * DISABLED is a primitive int while ENABLED is an Integer; ENABLED.equals(x) is simply false
     * for a null field, whereas unboxing a null field to compare with DISABLED throws
     * NullPointerException.
     */
    public static final int DISABLED = 0;
    public static final Integer ENABLED = 1;

    /**
     * Refers to the same Integer object as ENABLED.
     */
    public static final Integer DEFAULT_ENABLED = ENABLED;


    private Integer buyCount;
    private Integer cardCalendar;
    private List<CardTypeItem> cardTypeList;
    private Integer emailEntry;
    private Integer payViewType;
    private Boolean showTab;
    private String unReturnedAmount;

    public Integer getBuyCount() {
        return buyCount;
    }

    public Integer getCardCalendar() {
        return cardCalendar;
    }

    public List<CardTypeItem> getCardTypeList() {
        return cardTypeList;
    }

    public Integer getEmailEntry() {
        return emailEntry;
    }

    public Integer getPayViewType() {
        return payViewType;
    }

    public Boolean getShowTab() {
        return showTab;
    }

    public String getUnReturnedAmount() {
        return unReturnedAmount;
    }


    public CardPageInfo setBuyCount(Integer buyCount) {
        this.buyCount = buyCount;
        return this;
    }

    public CardPageInfo setCardCalendar(Integer cardCalendar) {
        this.cardCalendar = cardCalendar;
        return this;
    }

    public CardPageInfo setCardTypeList(List<CardTypeItem> cardTypeList) {
        this.cardTypeList = cardTypeList;
        return this;
    }

    public CardPageInfo setEmailEntry(Integer emailEntry) {
        this.emailEntry = emailEntry;
        return this;
    }

    public CardPageInfo setPayViewType(Integer payViewType) {
        this.payViewType = payViewType;
        return this;
    }

    public CardPageInfo setShowTab(Boolean showTab) {
        this.showTab = showTab;
        return this;
    }

    public CardPageInfo setUnReturnedAmount(String unReturnedAmount) {
        this.unReturnedAmount = unReturnedAmount;
        return this;
    }


    /**
     * Static and final: created without an outer instance and cannot be subclassed.
     */
    public static final class CardTypeItem implements Serializable {
        /**
         * Card type codes 1, 2, 11 and 12; status codes 0 to 2 follow.
         */
        public static final int CARD_TYPE_1 = 1;
        public static final int CARD_TYPE_2 = 2;
        public static final int CARD_TYPE_11 = 11;
        public static final int CARD_TYPE_12 = 12;

        public static final int ITEM_STATUS_0 = 0;
        public static final int ITEM_STATUS_1 = 1;
        public static final int ITEM_STATUS_2 = 2;

        private Integer cardType;
        private Integer status;


        public Integer getCardType() {
            return cardType;
        }

        public Integer getStatus() {
            return status;
        }


        public CardTypeItem setCardType(Integer cardType) {
            this.cardType = cardType;
            return this;
        }

        public CardTypeItem setStatus(Integer status) {
            this.status = status;
            return this;
        }

    }
}
