/*
 * Describes a card's configuration with amounts, start and end times and a type code, all as
 * strings, plus a list of CardRecordConfig entries, each describing one dated record with its own
 * status. CardRecordConfig is a static nested class, so it can be created without an outer
 * instance. Every setter returns this for chaining.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardConfigInfo implements Serializable {
    /**
     * Type codes are strings, so compare type with equals; for example "2".equals(getType())
     * selects TYPE_PERIOD, and a null type matches none.
     */
    public static final String TYPE_FIXED = "1";
    public static final String TYPE_PERIOD = "2";
    public static final String TYPE_TRIAL= "3";

    private String buyAmount;
    /**
     * Null until setCardRecordConfigModels is called.
     */
    private List<CardRecordConfig> cardRecordConfigModels;
    private String discountAmount;
    /**
     * Start and end times are strings here, unlike the long times in CardDetail and CardInfo.
     */
    private String endTime;
    private String eqPrice;
    private String giveAmount;
    private String startTime;
    private String type;
    private String unReturnedAmount;

    public String getBuyAmount() {
        return buyAmount;
    }

    public List<CardRecordConfig> getCardRecordConfigModels() {
        return cardRecordConfigModels;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getUnReturnedAmount() {
        return unReturnedAmount;
    }

    public CardConfigInfo setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
        return this;
    }

    public CardConfigInfo setCardRecordConfigModels(List<CardRecordConfig> cardRecordConfigModels) {
        this.cardRecordConfigModels = cardRecordConfigModels;
        return this;
    }

    public CardConfigInfo setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
        return this;
    }

    public CardConfigInfo setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public CardConfigInfo setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
        return this;
    }

    public CardConfigInfo setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
        return this;
    }

    public CardConfigInfo setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public CardConfigInfo setType(String type) {
        this.type = type;
        return this;
    }

    public CardConfigInfo setUnReturnedAmount(String unReturnedAmount) {
        this.unReturnedAmount = unReturnedAmount;
        return this;
    }

    /**
     * Static nested, so new CardConfigInfo.CardRecordConfig() works without an enclosing instance.
     */
    public static class CardRecordConfig implements Serializable {
        /**
         * Status values are the strings "0", "1" and "2"; the ACTIVE and DONE constants are
         * declared below the fields.
         */
        public static final String RECORD_STATUS_PENDING = "0";
        private String amount;
        private String dayTime;
        private String id;
        private String status;
        /**
         * times and utcTimes are primitive longs and read 0 when unset, while the string fields
         * read null.
         */
        private long times;
        private String useDate;
        private long utcTimes;


        public static final String RECORD_STATUS_ACTIVE = "1";
        public static final String RECORD_STATUS_DONE = "2";

        public String getAmount() {
            return amount;
        }

        public String getDayTime() {
            return dayTime;
        }

        public String getStatus() {
            return status;
        }

        public long getTimes() {
            return times;
        }

        public String getUseDate() {
            return useDate;
        }

        public long getUtcTimes() {
            return utcTimes;
        }

        public CardRecordConfig setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Sits among the setters but is a plain getter for id.
         */
        public String getId() {
            return id;
        }

        public CardRecordConfig setDayTime(String dayTime) {
            this.dayTime = dayTime;
            return this;
        }

        public CardRecordConfig setId(String id) {
            this.id = id;
            return this;
        }

        public CardRecordConfig setStatus(String status) {
            this.status = status;
            return this;
        }

        public CardRecordConfig setTimes(long times) {
            this.times = times;
            return this;
        }

        public CardRecordConfig setUseDate(String useDate) {
            this.useDate = useDate;
            return this;
        }

        public CardRecordConfig setUtcTimes(long utcTimes) {
            this.utcTimes = utcTimes;
            return this;
        }
    }
}
