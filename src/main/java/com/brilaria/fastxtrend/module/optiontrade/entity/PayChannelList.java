/*
 * Serializable list of payment channels for one currency: the outer object carries a currency
 * code, currency name and symbol, and holds a list of inner PayChannel entries. Each PayChannel
 * stores its display data (name, subtitle, pictures for enabled and disabled state, prompt), its
 * pay type, recharge minimum and limit, sort key, default marker, multi-channel marker and
 * version, all as strings. Setters on both levels return this for chaining.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class PayChannelList implements Serializable {

    private String currency;
    private String currencyName;
    /**
     * Stored by reference as given, and nothing here orders the entries or selects one.
     */
    private List<PayChannel> list;
    private String symbol;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public List<PayChannel> getList() {
        return list;
    }

    public String getSymbol() {
        return symbol;
    }

    public PayChannelList setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayChannelList setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public PayChannelList setList(List<PayChannel> list) {
        this.list = list;
        return this;
    }

    public PayChannelList setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    /**
     * Non-static inner class: a channel is created through an existing PayChannelList, e.g.
     * outer.new PayChannel(), and keeps a reference to it that is serialized along with the
     * channel.
     */
    public class PayChannel implements Serializable {

        private String disabledPic;
        /**
         * Flag held as a string, so tests need equals, and a null value matches no literal.
         */
        private String isDefault;
        private String multiChannels;
        private String payName;
        private String paySubTitle;
        private String payType;
        private String pic;
        private String prompt;
        /**
         * Recharge limits arrive as strings. Comparing an entered amount with rechargeMin or
         * rechargeLimit needs numeric parsing first, since string order puts "100" before "20".
         */
        private String rechargeLimit;
        private String rechargeMin;
        /**
         * The sort key is also a string, so ordering by it lexically puts "10" before "9", and
         * numeric order needs parsing.
         */
        private String sort;
        /**
         * Version string stored per channel, with no comparison logic in this class.
         */
        private String version;

        public String getDisabledPic() {
            return disabledPic;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getMultiChannels() {
            return multiChannels;
        }

        public String getPayName() {
            return payName;
        }

        public String getPaySubTitle() {
            return paySubTitle;
        }

        public String getPayType() {
            return payType;
        }

        public String getPic() {
            return pic;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getRechargeLimit() {
            return rechargeLimit;
        }

        public String getRechargeMin() {
            return rechargeMin;
        }

        public String getSort() {
            return sort;
        }

        public String getVersion() {
            return version;
        }

        public PayChannel setDisabledPic(String disabledPic) {
            this.disabledPic = disabledPic;
            return this;
        }

        public PayChannel setIsDefault(String isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public PayChannel setMultiChannels(String multiChannels) {
            this.multiChannels = multiChannels;
            return this;
        }

        public PayChannel setPayName(String payName) {
            this.payName = payName;
            return this;
        }

        public PayChannel setPaySubTitle(String paySubTitle) {
            this.paySubTitle = paySubTitle;
            return this;
        }

        public PayChannel setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public PayChannel setPic(String pic) {
            this.pic = pic;
            return this;
        }

        public PayChannel setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public PayChannel setRechargeLimit(String rechargeLimit) {
            this.rechargeLimit = rechargeLimit;
            return this;
        }

        public PayChannel setRechargeMin(String rechargeMin) {
            this.rechargeMin = rechargeMin;
            return this;
        }

        public PayChannel setSort(String sort) {
            this.sort = sort;
            return this;
        }

        public PayChannel setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
