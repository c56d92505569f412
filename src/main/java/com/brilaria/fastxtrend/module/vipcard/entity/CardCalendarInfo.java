/*
 * Models calendar data as a three-level tree: the outer object carries card type, symbol, a tab
 * flag, an unRed string and a red-status int, and holds a list of CardGroup entries, each of which
 * holds a list of CardModel entries. CardGroup and CardModel are non-static inner classes, so each
 * instance is tied to an instance of the class around it. Most setters return this for chaining;
 * setCalendarRed returns nothing.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardCalendarInfo implements Serializable {
    /**
     * Compared against STATUS_RED; being an int it starts at 0.
     */
    private int calendarRed;

    /**
     * Unlike the other setters it returns void, so it cannot sit in a chain.
     */
    public void setCalendarRed(int calendarRed) {
        this.calendarRed = calendarRed;
    }

    public int getCalendarRed() {
        return calendarRed;
    }

    public static final int STATUS_RED = 1;

    public String getCardType() {
        return cardType;
    }

    public List<CardGroup> getModels() {
        return models;
    }

    /**
     * Boxed Boolean, so null when never set; unboxing it directly would throw
     * NullPointerException.
     */
    public Boolean getShowTab() {
        return showTab;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUnRed() {
        return unRed;
    }

    private String cardType;


    /**
     * Null until setModels is called.
     */
    private List<CardGroup> models;
    private Boolean showTab;
    private String symbol;
    private String unRed;


    public CardCalendarInfo setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public CardCalendarInfo setModels(List<CardGroup> models) {
        this.models = models;
        return this;
    }

    public CardCalendarInfo setShowTab(Boolean showTab) {
        this.showTab = showTab;
        return this;
    }

    public CardCalendarInfo setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public CardCalendarInfo setUnRed(String unRed) {
        this.unRed = unRed;
        return this;
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing CardCalendarInfo instance,
     * and each group keeps a reference to it.
     */
    public class CardGroup implements Serializable {
        public static final int BUY_STATUS_BOUGHT = 1;

        private String amount;
        /**
         * Boxed, so it is null when unset; compare it with BUY_STATUS_BOUGHT via equals or after a
         * null check.
         */
        private Integer buyStatus;
        private List<CardModel> cardModels;
        private String cardType;

        public String getAmount() {
            return amount;
        }

        public Integer getBuyStatus() {
            return buyStatus;
        }

        public List<CardModel> getCardModels() {
            return cardModels;
        }

        public String getCardType() {
            return cardType;
        }


        public CardGroup setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public CardGroup setBuyStatus(Integer buyStatus) {
            this.buyStatus = buyStatus;
            return this;
        }

        public CardGroup setCardModels(List<CardModel> cardModels) {
            this.cardModels = cardModels;
            return this;
        }

        public CardGroup setCardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        /**
         * Also non-static, so each CardModel needs an enclosing CardGroup instance.
         */
        public class CardModel implements Serializable {
            public static final int STATUS_ON = 1;
            public static final int STATUS_OFF = 0;

            private String amountStr;
            private Long cardId;
            private String profit;
            /**
             * Boxed; STATUS_ON and STATUS_OFF name its values, and null when unset is distinct
             * from STATUS_OFF.
             */
            private Integer status;
            private Long useDateTime;


            /**
             * Starts false; only setViewSpacing changes it.
             */
            private boolean isViewSpacing = false;

            public String getAmountStr() {
                return amountStr;
            }

            public Long getCardId() {
                return cardId;
            }

            public String getProfit() {
                return profit;
            }

            public Integer getStatus() {
                return status;
            }

            public Long getUseDateTime() {
                return useDateTime;
            }

            public boolean isViewSpacing() {
                return isViewSpacing;
            }

            public CardModel setAmountStr(String amountStr) {
                this.amountStr = amountStr;
                return this;
            }

            public CardModel setCardId(Long cardId) {
                this.cardId = cardId;
                return this;
            }

            public CardModel setProfit(String profit) {
                this.profit = profit;
                return this;
            }

            public CardModel setStatus(Integer status) {
                this.status = status;
                return this;
            }

            public CardModel setUseDateTime(Long useDateTime) {
                this.useDateTime = useDateTime;
                return this;
            }

            /**
             * The setter name drops the is prefix of the field.
             */
            public CardModel setViewSpacing(boolean viewSpacing) {
                isViewSpacing = viewSpacing;
                return this;
            }


        }
    }
}
