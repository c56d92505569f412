/*
 * Serializable data holder for card purchase information: flags, counts and strings as set, plus a
 * nested BuyTipInfo, two TradeTipInfo2 guide objects and a list of ActivityCardInfo. Its only
 * logic is ActivityCardInfo.getCardTypeText, which turns a card type code into a localized label
 * through the application context. BuyTipInfo and ActivityCardInfo are non-static inner classes,
 * so each of their instances is tied to an enclosing BuyCardInfo. Some setters return this for
 * chaining and others return void, so a chain must end at the first void setter.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.flashtrade.R;

import java.io.Serializable;

public class BuyCardInfo implements Serializable {
    /**
     * FLAG_ONE and FLAG_ONE_COPY hold the same string, so comparing against either gives the same
     * result.
     */
    public static final String FLAG_ONE = "1";
    public static final String FLAG_ONE_COPY = "1";
    /**
     * These are the card type codes matched by getCardTypeText. They are static but not final, so
     * reassigning one at run time changes the label that every ActivityCardInfo returns.
     */
    public static String CARD_TYPE_1 = "1";
    public static String CARD_TYPE_2 = "2";
    public static String CARD_TYPE_11 = "11";


    private String buyCount;

    private BuyTipInfo buyTipModel;

    /**
     * The primitive flags canBuyCard and tomorrowReceive read false until set, so an absent value
     * cannot be told apart from an explicit false.
     */
    private boolean canBuyCard;

    private TradeTipInfo2 ewalletGuideModel;

    private TradeTipInfo2 ewalletToRealGuideModel;

    private String lead;
    private String littleFlameStatus;
    private String symbol;
    private boolean tomorrowReceive;
    /** The user's activity cards that can trade now. */
    private java.util.List<ActivityCardInfo> tradeTipModels;

    public java.util.List<ActivityCardInfo> getTradeTipModels() {
        return tradeTipModels;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public BuyTipInfo getBuyTipModel() {
        return buyTipModel;
    }

    public TradeTipInfo2 getEwalletGuideModel() {
        return ewalletGuideModel;
    }

    public TradeTipInfo2 getEwalletToRealGuideModel() {
        return ewalletToRealGuideModel;
    }

    public String getLead() {
        return lead;
    }

    public String getLittleFlameStatus() {
        return littleFlameStatus;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isCanBuyCard() {
        return canBuyCard;
    }

    public boolean isTomorrowReceive() {
        return tomorrowReceive;
    }

    /**
     * setBuyCount, setLead, setLittleFlameStatus and setSymbol return this for chaining. The
     * setters for the tip models and the boolean flags return void.
     */
    public BuyCardInfo setBuyCount(String buyCount) {
        this.buyCount = buyCount;
        return this;
    }

    public void setBuyTipModel(BuyTipInfo buyTipModel) {
        this.buyTipModel = buyTipModel;
    }

    public void setCanBuyCard(boolean canBuyCard) {
        this.canBuyCard = canBuyCard;
    }

    public void setEwalletGuideModel(TradeTipInfo2 ewalletGuideModel) {
        this.ewalletGuideModel = ewalletGuideModel;
    }

    public void setEwalletToRealGuideModel(TradeTipInfo2 ewalletToRealGuideModel) {
        this.ewalletToRealGuideModel = ewalletToRealGuideModel;
    }

    public BuyCardInfo setLead(String lead) {
        this.lead = lead;
        return this;
    }

    public BuyCardInfo setLittleFlameStatus(String littleFlameStatus) {
        this.littleFlameStatus = littleFlameStatus;
        return this;
    }


    public BuyCardInfo setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public void setTomorrowReceive(boolean tomorrowReceive) {
        this.tomorrowReceive = tomorrowReceive;
    }


    /**
     * This is a non-static inner class. Creating one needs an enclosing BuyCardInfo instance, and
     * serializing it also writes that enclosing object.
     */
    public class BuyTipInfo implements Serializable {
        /**
         * These int flags are 0 and 1. The int fields more and payViewType start at 0, which
         * equals FLAG_DISABLED, until they are set.
         */
        public static final int FLAG_DISABLED = 0;
        public static final int FLAG_ENABLED = 1;
        private String amount;
        private String cardColor;
        private String cardType;
        private String endTime;
        private int more;

        private int payViewType;
        private String rechargeKey;

        private String returnAmt;
        private String startTime;

        public String getAmount() {
            return amount;
        }

        public String getCardColor() {
            return cardColor;
        }

        public String getCardType() {
            return cardType;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getMore() {
            return more;
        }

        public int getPayViewType() {
            return payViewType;
        }

        public String getRechargeKey() {
            return rechargeKey;
        }

        public String getReturnAmt() {
            return returnAmt;
        }

        public String getStartTime() {
            return startTime;
        }

        public BuyTipInfo setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public BuyTipInfo setCardColor(String cardColor) {
            this.cardColor = cardColor;
            return this;
        }

        public BuyTipInfo setCardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        public BuyTipInfo setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * setMore, setPayViewType and setRechargeKey return void, unlike the other setters of this
         * class, which return this.
         */
        public void setMore(int more) {
            this.more = more;
        }

        public void setPayViewType(int payViewType) {
            this.payViewType = payViewType;
        }

        public void setRechargeKey(String rechargeKey) {
            this.rechargeKey = rechargeKey;
        }

        public BuyTipInfo setReturnAmt(String returnAmt) {
            this.returnAmt = returnAmt;
            return this;
        }

        public BuyTipInfo setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

    }

    /**
     * This is also a non-static inner class, so it needs an enclosing BuyCardInfo and is
     * serialized together with it.
     */
    public class ActivityCardInfo implements Serializable {
        private String activityCardId;
        private String cardColor;
        private String cardType;
        private String time;
        private String tradeAmt; // 交易额

        public String getActivityCardId() {
            return activityCardId;
        }

        public String getCardColor() {
            return cardColor;
        }

        public String getCardType() {
            return cardType;
        }

        /**
         * Picks a label from the string resources by exact match of cardType. For example,
         * cardType "11" fails the CARD_TYPE_1 test, because equals compares whole strings, and so
         * yields R.string.s6_237. A null or unrecognised type yields the empty string, since the
         * constant is the receiver of equals. Each call fetches the string through
         * MyApplication.getAppContext(), so it relies on that context being available.
         */
        public String getCardTypeText() {
            if (CARD_TYPE_1.equals(getCardType())) {
                return MyApplication.getAppContext().getString(R.string.s6_124);
            } else if (CARD_TYPE_11.equals(getCardType())) {
                return MyApplication.getAppContext().getString(R.string.s6_237);
            } else if (CARD_TYPE_2.equals(getCardType())) {
                return MyApplication.getAppContext().getString(R.string.s6_125);
            }
            return "";
        }

        public String getTime() {
            return time;
        }

        public String getTradeAmt() {
            return tradeAmt;
        }

        public ActivityCardInfo setActivityCardId(String activityCardId) {
            this.activityCardId = activityCardId;
            return this;
        }

        public ActivityCardInfo setCardColor(String cardColor) {
            this.cardColor = cardColor;
            return this;
        }

        public ActivityCardInfo setCardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        public ActivityCardInfo setTime(String time) {
            this.time = time;
            return this;
        }

        public ActivityCardInfo setTradeAmt(String tradeAmt) {
            this.tradeAmt = tradeAmt;
            return this;
        }

    }
}
