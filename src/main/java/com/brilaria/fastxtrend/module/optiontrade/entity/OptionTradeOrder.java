/*
 * Holds one option trade order as received, with prices, amounts and profit values kept as
 * strings, open and close times as longs, and integer flags for test and leverage orders.
 * toOrderDetail copies a chosen subset of these fields into a new OptionOrder and derives two
 * values on the way: a close-type code from the sign of profitLoss and a specs string from
 * unitPrice and orderNumber. Fields that toOrderDetail does not read, such as the stop prices and
 * points, typeName, code, buy, sell, weight, excode and productId, reach callers only through
 * their own getters.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class OptionTradeOrder implements Serializable {

    /**
     * type is stored as a String, so checking it against this int constant needs Integer.parseInt
     * on type or String.valueOf on the constant.
     */
    public static final int TYPE_CODE_TWO = 2;

    private String typeName;
    private String type;
    /**
     * Both times are longs copied unchanged into the detail; the class does not convert or check
     * them.
     */
    private long createTime;
    private long closeTime;
    private String buyMoney;
    /**
     * 创建价格
     */
    private String createPrice;
    private String closePrice;
    private String profitLoss;// 全部盈亏
    private String fee;
    /**
     * orderNum and orderNumber are separate fields: toOrderDetail passes orderNum on as the order
     * number and uses orderNumber only as the second half of the specs string.
     */
    private String orderNum;
    private String buy;
    private String sell;
    private String icon;
    private String code;

    /**
     * yk is a separate string from profitLoss; toOrderDetail passes both on, but only profitLoss
     * decides the close type.
     */
    private String yk;
    private String weight;
    private String unitPrice;
    private String stopLossPrice;
    private String stopProfitPrice;
    /**
     * 止损点位
     */
    private String stopLossPoint;
    /**
     * 止盈点位
     */
    private String stopProfitPoint;
    private String unit;
    private String orderNumber;
    private String excode;

    /**
     * orderId is a long here and becomes a decimal string in the detail, for example 1024 becomes
     * "1024".
     */
    private long orderId;
    private String contactVolume;
    private String closeType;
    private String productId;
    private String productName;
    /**
     * isTest and isLeverage are ints passed through to the detail as they are; no value is checked
     * here.
     */
    private int isTest;
    private String leverageType;
    private String leverageRatio;
    private String notifyStatus;
    private int isLeverage;
    private String pointPl;

    /**
     * 转换成 OptionOrder
     */
    public OptionOrder toOrderDetail(){
        // Each call builds a new OptionOrder, so two calls give two separate objects filled from
        // the same fields.
        OptionOrder order = new OptionOrder();
        order.setIcon("");;
        order.setOrderId(""+orderId);
        order.setContractName(productName);
        order.setProfitLoss(profitLoss);
        // The close type is chosen from the text of profitLoss alone: any string containing a
        // minus sign gives 5, otherwise 4, so "-12.50" gives 5 while "12.50" and "0" give 4.
        // profitLoss must be set before this call, since contains on a null field throws
        // NullPointerException.
        order.setCloseType(profitLoss.contains("-")?5:4);
        // The closeType string of this order travels as the description, separate from the numeric
        // code derived above.
        order.setCloseTypeDes(closeType);
        order.setCreateTime(createTime);
        order.setCloseTime(closeTime);
        order.setAmount(buyMoney);
        order.setCreatePrice(createPrice);
        order.setClosePrice(closePrice);
        order.setType(type);
        order.setFee(fee);
        // Specs joins unitPrice and orderNumber with a slash, so "10" and "3" give "10/3"; Java
        // string concatenation writes an unset field as the text null, as in "null/3".
        order.setSpecs(unitPrice+"/"+orderNumber);
        order.setOrderNum(orderNum);
        order.setIcon(icon);
        order.setIsLeverage(isLeverage);
        order.setLeverageType(leverageType);
        order.setNotifyStatus(notifyStatus);
        order.setYk(yk);
        order.setIsTest(isTest);
        // unit, contactVolume, leverageRatio and pointPl are passed on unchanged as strings, with
        // no parsing or formatting.
        order.setUnit(unit);
        order.setContactVolume(contactVolume);
        order.setLeverageRatio(leverageRatio);
        order.setPointPl(pointPl);
        return order;
    }

    public String getStopProfitPoint() {
        return stopProfitPoint;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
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

    public String getYk() {
        return yk;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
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

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getBuy() {
        return buy;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setPointPl(String pointPl) {
        this.pointPl = pointPl;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCode() {
        return code;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getContactVolume() {
        return contactVolume;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public void setStopLossPoint(String stopLossPoint) {
        this.stopLossPoint = stopLossPoint;
    }

    public String getExcode() {
        return excode;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getFee() {
        return fee;
    }

    public void setStopProfitPoint(String stopProfitPoint) {
        this.stopProfitPoint = stopProfitPoint;
    }

    public int getIsLeverage() {
        return isLeverage;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeverageRatio() {
        return leverageRatio;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLeverageType() {
        return leverageType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setYk(String yk) {
        this.yk = yk;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPointPl() {
        return pointPl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getSell() {
        return sell;
    }

    public String getStopLossPoint() {
        return stopLossPoint;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }
}
