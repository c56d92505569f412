package com.brilaria.fastxtrend.entity.trade;

import java.util.List;

/**
 * A product of the quick (option) trade: its codes (excode, contract, quotationCode; codeTag
 * groups it with its quote), the latest quote (sell, buy, margin, mp = price change) and the
 * K-line change (klMargin, klMp), its profit rate, and whether it is closed ("2" = closed, with
 * closedPrompt to show) or stopped (isStop 1). orderCount is the number of open orders on it.
 */
public class TradeProduct extends TradeCommonObj {
    private String name;
    private String excode;
    private String contract;
    private String quotationCode;
    private String codeTag;
    private String icon;
    private String sell;
    private String buy;
    private String margin;
    private String mp;
    private String klMargin;
    private String klMp;
    private String profitRate;
    private String profitRateCard;
    private String isClosed;
    private String closedPrompt;
    private int isStop;
    private int orderCount;
    private String stopLossPointCard;
    private String stopProfitPointCard;
    private List<StopProfitOrLossObj> stopProfitLevelModels;

    public String getName() {
        return name;
    }

    public String getExcode() {
        return excode;
    }

    public String getContract() {
        return contract;
    }

    public String getQuotationCode() {
        return quotationCode;
    }

    public String getCodeTag() {
        return codeTag;
    }

    public String getIcon() {
        return icon;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getKlMargin() {
        return klMargin;
    }

    public void setKlMargin(String klMargin) {
        this.klMargin = klMargin;
    }

    public String getKlMp() {
        return klMp;
    }

    public void setKlMp(String klMp) {
        this.klMp = klMp;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public String getProfitRateCard() {
        return profitRateCard;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getClosedPrompt() {
        return closedPrompt;
    }

    public int getIsStop() {
        return isStop;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getStopLossPointCard() {
        return stopLossPointCard;
    }

    public String getStopProfitPointCard() {
        return stopProfitPointCard;
    }

    public List<StopProfitOrLossObj> getStopProfitLevelModels() {
        return stopProfitLevelModels;
    }
}
