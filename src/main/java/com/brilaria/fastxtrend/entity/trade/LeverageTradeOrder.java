/*
 * Holds one leverage trade order for the positions screen: identity, prices, margin, stop-loss and
 * take-profit settings, and profit or loss, nearly all stored as Strings. It also keeps a UI-only
 * toggle flag and an optional banner message. It performs no calculations; the constants at the
 * end name funding sources for opening an order and the sell and buy direction codes.
 */
package com.brilaria.fastxtrend.entity.trade;

/**
 * @Description 双向Bo交易
 */
public class LeverageTradeOrder extends TradeCommonObj {


    /**
     * This is not trade data; it records the plus/minus toggle state on the positions screen,
     * starts false, and is accessed through isOpen() and setOpen().
     */
    private boolean isOpen=false;//持仓界面点击加减号

    /**
     * type is a String, so compare it with "0" or "1" using equals. It is separate from the int
     * TYPE_BALANCE family below.
     */
    private String type;//0=点数差价，1=金额差价
    private String typeName;//点数差价 金额差价

    /**
     * Prices and amounts are Strings, so parse them before arithmetic; a value never set is null.
     */
    private String buy;//买方价
    private String buyMoney;//买方金额
    private String changePoint;//涨跌
    private String code;//股票代码
    private String contactVolume;//合约量
    /**
     * createTime is a long and stays 0 until set.
     */
    private long createTime;//交易时间
    private String createPrice;//开仓价
    private int decimalPoint;//报价精度
    private String excode;//交易所代码
    private String fee;//手续费
    /**
     * isClosed, isLeverage and isTest are int flags with no constants here, so their meaning per
     * value lies with the callers.
     */
    private int isClosed;//是否可平仓
    private int isLeverage;//是否可改杠杆
    private int isTest;//是否虚拟
    private String leverageRatio;//杠杆比
    private String leverageType;//杠杆类型
    private String margin;//保证金
    private String mp;//报价状态
    /**
     * orderId, orderNum and orderNumber are three independent fields, none derived from another;
     * toString shows only orderId.
     */
    private String orderId;//单号
    private String orderNum;//单号
    private String orderNumber;//单号
    private String pointPl;//点差盈亏
    private String productId;//股票ID
    private String productName;//股票名字
    private String profitLoss;//盈亏金额
    /**
     * profitLoss and realTimeProfitLoss are separate fields; nothing in this class updates either
     * from prices.
     */
    private String realTimeProfitLoss;//实时盈亏
    private String sell;//卖方价
    /**
     * The stop prices and stop ratios are stored independently; this class does not keep a price
     * consistent with its ratio.
     */
    private String stopLossPrice;//止损价
    private String stopLossRatio;//止损比
    private String stopProfitPrice;//止盈价
    private String stopProfitRatio;//止盈比
    /**
     * unit and unitPrice stay text, so any contract value must be computed by the caller.
     */
    private String unit;//单位（单位为多少分，就是多少股）
    private String unitPrice;//单位价格
    private String weight;//单位杠杆（多少）

    //强平提醒等
    private String promptBannerText = null;

    public String getBuy() {
        return buy;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public String getChangePoint() {
        return changePoint;
    }

    public String getCode() {
        return code;
    }

    public String getContactVolume() {
        return contactVolume;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public String getExcode() {
        return excode;
    }

    public String getFee() {
        return fee;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public int getIsLeverage() {
        return isLeverage;
    }

    public int getIsTest() {
        return isTest;
    }

    public String getLeverageRatio() {
        return leverageRatio;
    }

    public String getLeverageType() {
        return leverageType;
    }

    public String getMargin() {
        return margin;
    }

    public String getMp() {
        return mp;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderNumber() {  return orderNumber; }

    public String getPointPl() {  return pointPl; }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getPromptBannerText() {
        return promptBannerText;
    }

    public String getRealTimeProfitLoss() {  return realTimeProfitLoss; }

    public String getSell() {
        return sell;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public String getStopLossRatio() {
        return stopLossRatio;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
    }

    public String getStopProfitRatio() {
        return stopProfitRatio;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setChangePoint(String changePoint) {
        this.changePoint = changePoint;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContactVolume(String contactVolume) {
        this.contactVolume = contactVolume;
    }

    public void setCreatePrice(String createPrice) {
        this.createPrice = createPrice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public void setIsLeverage(int isLeverage) {
        this.isLeverage = isLeverage;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setLeverageRatio(String leverageRatio) {
        this.leverageRatio = leverageRatio;
    }

    public void setLeverageType(String leverageType) {
        this.leverageType = leverageType;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPointPl(String pointPl) {
        this.pointPl = pointPl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    /**
     * Unlike the other setters, this one returns this, so a banner can be set inline, as in
     * list.add(order.setPromptBannerText(text)).
     */
    public LeverageTradeOrder setPromptBannerText(String promptBannerText) {
        this.promptBannerText = promptBannerText;
        return this;
    }

    public void setRealTimeProfitLoss(String realTimeProfitLoss) {
        this.realTimeProfitLoss = realTimeProfitLoss;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public void setStopLossRatio(String stopLossRatio) {
        this.stopLossRatio = stopLossRatio;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public void setStopProfitRatio(String stopProfitRatio) {
        this.stopProfitRatio = stopProfitRatio;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The boolean accessors drop the field's "is" prefix: the getter is isOpen and the setter is
     * setOpen, not setIsOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Gives a short form with only orderId and sell, so two orders sharing those values print the
     * same.
     */
    @Override
    public String toString() {
        return "LeverageTradeOrder{" +
                "orderId='" + orderId + '\'' +
                ", sell='" + sell + '\'' +
                '}';
    }

    //开仓
    public final static int TYPE_BALANCE = 0;//余额
    public final static int TYPE_COUPON = 1;//优惠券

    /**
     * The ENTRUST values 2 and 3 are the pending-order forms of balance 0 and coupon 1.
     */
    public final static int TYPE_BALANCE_ENTRUST = 2;//余额挂单
    public final static int TYPE_COUPON_ENTRUST = 3;//优惠券挂单
    //方向
    public final static String TYPE_SELL = "1";
    /**
     * Direction codes are Strings, so match them with equals rather than ==.
     */
    public final static String TYPE_BUY = "2";
}
