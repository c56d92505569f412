package com.brilaria.fastxtrend.entity.trade;

import java.io.Serializable;
import java.util.List;

/**
 * Stop-profit/stop-loss settings shared by products and orders. Points are counted in steps of
 * calPointStep (the price move of one point); oneHundredStopLoss/Profit are the points that make
 * a 100% loss/profit of the investment; stopPlRange lists the allowed limits as text. vdsl/vdsp
 * are the default stop-loss/stop-profit shown for a voucher (credit) trade.
 */
public class TradeCommonObj implements Serializable {
    private String yk;
    private double calPointStep;
    private double calculatePoint;
    private double pointStep;
    private double minMovePoint;
    private double investmentAmount;
    private double pointValue;
    private double stopLossPoint;
    private double stopProfitPoint;
    private double maxStopLoss;
    private double maxStopProfit;
    private double minStopLoss;
    private double minStopProfit;
    private double oneHundredStopLoss;
    private double oneHundredStopProfit;
    private double creditMinStopLoss;
    private double creditMinStopProfit;
    private double creditMaxStopLoss;
    private double creditMaxStopProfit;
    private String voucherMaxStopLoss;
    private String voucherMaxStopProfit;
    private List<String> stopPlRange;
    private String defaultStopLoss;
    private String vdsl;
    private String vdsp;

    public String getYk() {
        return yk;
    }

    public double getCalPointStep() {
        return calPointStep;
    }

    public double getCalculatePoint() {
        return calculatePoint;
    }

    public double getPointStep() {
        return pointStep;
    }

    public double getMinMovePoint() {
        return minMovePoint;
    }

    public double getInvestmentAmount() {
        return investmentAmount;
    }

    public void setInvestmentAmount(double investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public double getPointValue() {
        return pointValue;
    }

    public void setPointValue(double pointValue) {
        this.pointValue = pointValue;
    }

    public double getStopLossPoint() {
        return stopLossPoint;
    }

    public void setStopLossPoint(double stopLossPoint) {
        this.stopLossPoint = stopLossPoint;
    }

    public double getStopProfitPoint() {
        return stopProfitPoint;
    }

    public void setStopProfitPoint(double stopProfitPoint) {
        this.stopProfitPoint = stopProfitPoint;
    }

    public double getMaxStopLoss() {
        return maxStopLoss;
    }

    public void setMaxStopLoss(double maxStopLoss) {
        this.maxStopLoss = maxStopLoss;
    }

    public double getMaxStopProfit() {
        return maxStopProfit;
    }

    public void setMaxStopProfit(double maxStopProfit) {
        this.maxStopProfit = maxStopProfit;
    }

    public double getMinStopLoss() {
        return minStopLoss;
    }

    public void setMinStopLoss(double minStopLoss) {
        this.minStopLoss = minStopLoss;
    }

    public double getMinStopProfit() {
        return minStopProfit;
    }

    public void setMinStopProfit(double minStopProfit) {
        this.minStopProfit = minStopProfit;
    }

    public double getOneHundredStopLoss() {
        return oneHundredStopLoss;
    }

    public void setOneHundredStopLoss(double oneHundredStopLoss) {
        this.oneHundredStopLoss = oneHundredStopLoss;
    }

    public double getOneHundredStopProfit() {
        return oneHundredStopProfit;
    }

    public void setOneHundredStopProfit(double oneHundredStopProfit) {
        this.oneHundredStopProfit = oneHundredStopProfit;
    }

    public double getCreditMinStopLoss() {
        return creditMinStopLoss;
    }

    public double getCreditMinStopProfit() {
        return creditMinStopProfit;
    }

    public double getCreditMaxStopLoss() {
        return creditMaxStopLoss;
    }

    public double getCreditMaxStopProfit() {
        return creditMaxStopProfit;
    }

    public String getVoucherMaxStopLoss() {
        return voucherMaxStopLoss;
    }

    public String getVoucherMaxStopProfit() {
        return voucherMaxStopProfit;
    }

    public List<String> getStopPlRange() {
        return stopPlRange;
    }

    public String getDefaultStopLoss() {
        return defaultStopLoss;
    }

    public String getVdsl() {
        return vdsl;
    }

    public String getVdsp() {
        return vdsp;
    }

    /**
     * yk as a number; 0 when it is missing or not a number.
     */
    public double getYkDouble() {
        try {
            return Double.parseDouble(yk);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
