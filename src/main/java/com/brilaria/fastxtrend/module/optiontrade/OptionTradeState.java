/*
 * Keeps one shared copy of the option-trade data: the product lists, the selected product and
 * amount, the full order list from the network, the orders on the selected product's contract, the
 * orders closest to the current price, and the orders to notify. updateNetData replaces the full
 * list and rebuilds the contract subset from it, posting OrderListChangedEvent when it sees a
 * change. updateNearestOrders reads only that subset, so it gives fresh results only after
 * updateNetData has run. hasOrderChanged keeps a key built from order numbers between calls. The
 * last test-request time is stored in preferences under a key per user id.
 */
package com.brilaria.fastxtrend.module.optiontrade;

import android.content.Context;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.OrderListChangedEvent;
import com.brilaria.fastxtrend.tools.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import app.logging.PreferenceUtils;
import de.greenrobot.event.EventBus;

public class OptionTradeState {
    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    public static OptionTradeState instance;
    public List<TradeProduct> tradeProducts = new ArrayList<>();
    public TradeProduct product;
    public String selectAmount;
    public List<OptionOrder> netData = new ArrayList<>();
    public List<LeverageTradeProduct> leverageTradeProducts;
    public LeverageTradeProduct leverageTradeProduct;//杠杆交易产品
    /**
     * The key from the last hasOrderChanged call; it starts empty, so a first call with a null or
     * empty list reports no change.
     */
    String lastOrderKey = "";

    private OptionTradeState() {

    }

    public List<OptionOrder> contractOrders = new ArrayList<>();


    public static OptionTradeState getInstance() {
        if (instance == null) {
            instance = new OptionTradeState();
        }
        return instance;
    }
    /**
     * Appends to contractOrders and never clears it, so callers clear it first. With no selected
     * product nothing is added and the subset stays empty.
     */
    private void filterContractOrders(List<OptionOrder> orders) {
        if(product == null){
            return;
        }
        for (OptionOrder order :orders) {
            if(product.getContract().equals(order.getContract())){
                contractOrders.add(order);
            }
        }

    }

    public List<OptionOrder> getNetData() {
        return netData;
    }

    public List<OptionOrder> getContractOrders(){
        return contractOrders;
    }


    AccountBalance leverageOrderHoldData;

    public AccountBalance getLeverageOrderHoldData() {
        return leverageOrderHoldData;
    }

    public void setLeverageOrderHoldData(AccountBalance Data) {
        this.leverageOrderHoldData = Data;
    }

    public LeverageTradeProduct getLeverageTradeProduct() {
        return leverageTradeProduct;
    }

    public List<LeverageTradeProduct> getLeverageTradeProducts() {
        return leverageTradeProducts;
    }

    List<OptionOrder> nearestOrders = new ArrayList<>();

    public List<OptionOrder> getNearestOrders() {
        return nearestOrders;
    }


    /**
     * Rebuilds nearestOrders as every contract order whose nearer stop price is closest to the
     * current sell price. For example, at price 100, order A (profit 105, loss 97) gives 3 and
     * order B (profit 102, loss 90) gives 2, so B replaces A. Orders with an equal distance are
     * all kept.
     */
    public void updateNearestOrders(Optional optional) {
        nearestOrders.clear();
        if(contractOrders.isEmpty()){
            return;
        }
        // A sell price that is not a number makes parseDouble throw before any order is checked.
        double currentPrice = Double.parseDouble(optional.getSellone());
        double minDistance = 0;
        for (OptionOrder order : contractOrders) {

            double distanceToProfit = Math.abs(currentPrice - Double.parseDouble(order.getStopProfitPrice()));
            double distanceToLoss = Math.abs(currentPrice - Double.parseDouble(order.getStopLossPrice()));

            // The first order seeds the minimum.
            if (nearestOrders.isEmpty()) {
                minDistance = Math.min(distanceToProfit, distanceToLoss);
                nearestOrders.add(order);
            } else {
                double distance = Math.min(distanceToProfit, distanceToLoss);
                if (minDistance > distance) {
                    minDistance = distance;
                    nearestOrders.clear();
                    nearestOrders.add(order);
                } else if (minDistance == distance) {
                    nearestOrders.add(order);
                }
            }
        }
    }

    List<OptionOrder> notifyOrders = new ArrayList<>();

    public List<OptionOrder> getNotifyOrders() {
        return notifyOrders;
    }

    public TradeProduct getProduct() {
        return product;
    }

    public void setProduct(TradeProduct product) {
        this.product = product;
    }

    public String getSelectAmount() {
        return selectAmount;
    }

    public void setSelectAmount(String selectAmount) {
        this.selectAmount = selectAmount;
    }

    //计算止损
    public double calcStopLossPrice(double avgPrice, TradeProduct tradePrice) {
        // Moves down from the average price by the product's point step times its stop-loss
        // points.
        return avgPrice - DecimalUtils.multiply2(tradePrice.getCalPointStep(), tradePrice.getStopLossPoint());
    }

    //计算止盈
    public double calcStopProfitPrice(double avgPrice, TradeProduct tradePrice) {
        // Moves up from the average price by the point step times the stop-profit points,
        // mirroring the stop-loss calculation.
        return avgPrice + DecimalUtils.multiply2(tradePrice.getCalPointStep(), tradePrice.getStopProfitPoint());
    }

    /**
     * Joins the order numbers in list order with no separator, so the same orders in a different
     * order give a different key.
     */
    private String buildOrderKey(List<OptionOrder> currentOrder) {
        if (currentOrder == null || currentOrder.isEmpty())
            return "";
        StringBuilder builder = new StringBuilder();
        for (OptionOrder order : currentOrder) {
            builder.append(order.getOrderNum());
        }
        return builder.toString();
    }

    //合约订单是否变化
    public boolean hasOrderChanged(List<OptionOrder> currentOrder){
        // Compares against the key from the previous call and stores the new one, so a given list
        // reports a change only once.
        String key = buildOrderKey(currentOrder);
        if(!lastOrderKey.equals(key)) {
            lastOrderKey = key;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Replaces netData and rebuilds contractOrders. It returns true, and posts
     * OrderListChangedEvent, only when the size of the non-empty list differs from before, or when
     * an empty or null list clears contract orders that were there. A same-sized list with other
     * orders returns false.
     */
    public boolean updateNetData(List<OptionOrder> data) {

        boolean hasChanged = false;

        if(data!=null && data.size()>0){

            if (netData.size() != data.size()) {
                hasChanged = true;
            }
            netData.clear();
            netData.addAll(data);

                contractOrders.clear();
                filterContractOrders(data);


        }else {

            if(contractOrders.size()>0){
                hasChanged = true;
            }
            contractOrders.clear();
            netData.clear();
        }

        if(hasChanged){
            EventBus.getDefault().post(new OrderListChangedEvent());
        }
        return hasChanged;
    }

    public void setNotifyData(List<OptionOrder> notifyData) {
        // Holds the passed list itself, so clearNotifyOrders empties the caller's list as well.
        notifyOrders = notifyData;
    }

    public void clearNearestOrders() {
        nearestOrders.clear();
    }

    /**
     * Matches on order number, not object identity, so a fresh copy of an order already in the
     * list still counts.
     */
    public boolean containsNearestOrder(OptionOrder change) {
        for (OptionOrder order : nearestOrders) {
            if (order.getOrderNum().equals(change.getOrderNum())) {
                return true;
            }
        }
        return false;
    }

    public void clearNotifyOrders() {
        notifyOrders.clear();
    }

    public void setLeverageTradeProduct(LeverageTradeProduct leverageTradeProduct) {
        this.leverageTradeProduct = leverageTradeProduct;
    }

    public void setLeverageTradeProducts(List<LeverageTradeProduct> data) {
        leverageTradeProducts = data;
    }

    public List<TradeProduct> getTradeProducts() {
        return tradeProducts;
    }

    public long getLastTestRequestTime(Context context) {
        // The stored time is read under a per-user key, so the current user must be logged in for
        // getUser to return a user.
        return PreferenceUtils.getLong(context, "OptionTradeCanTestObjRequestTime" + UserInfoDao.getInstance().getUser().getUserId());
    }

    public void saveTestRequestTime(Context context) {
        PreferenceUtils.putLong(context, "OptionTradeCanTestObjRequestTime" + UserInfoDao.getInstance().getUser().getUserId(), System.currentTimeMillis());
    }
}
