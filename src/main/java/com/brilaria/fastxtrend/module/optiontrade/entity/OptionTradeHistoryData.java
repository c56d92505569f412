package com.brilaria.fastxtrend.module.optiontrade.entity;

/**
 * The closed order shown by the trade history detail dialog, read from a history list order.
 */
public class OptionTradeHistoryData {

    private final OptionOrder order;

    public OptionTradeHistoryData(OptionOrder order) {
        this.order = order;
    }

    public String getProductName() {
        return order.getContractName();
    }

    public String getIcon() {
        return order.getIcon();
    }

    public String getQuantity() {
        return order.getContactVolume();
    }

    public String getQuantityUnit() {
        return order.getUnit();
    }

    public String getOrderNo() {
        return order.getOrderNum();
    }

    public String getNetProfit() {
        return order.getProfitLoss();
    }

    /** "1" is a down (sell) order, "2" an up (buy) order. */
    public String getDirection() {
        return order.getBuyType();
    }

    public String getInvestment() {
        return order.getAmount();
    }

    public String getServiceCharge() {
        return order.getFee();
    }

    public String getCloseMethodText() {
        return order.getCloseTypeDes();
    }

    public int getSettleMode() {
        return order.getCloseType();
    }

    public int getCloseType() {
        return order.getCloseType();
    }

    public String getOpenPrice() {
        return order.getCreatePrice();
    }

    public long getCreateTime() {
        return order.getCreateTime();
    }

    public String getClosePrice() {
        return order.getClosePrice();
    }

    public long getCloseTime() {
        return order.getCloseTime();
    }

    public int getLeverFlag() {
        return order.getIsLeverage();
    }

    public String getLever() {
        return order.getLeverageRatio();
    }

    public String getPointValue() {
        return order.getPointPl();
    }
}
