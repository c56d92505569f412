/*
 * Serializable record of one option order: prices, amounts and ids as strings, times as longs,
 * status and type codes as ints, plus two TipInfo messages and an AccountInfoObj. Identity is
 * defined by id, orderId and orderNum together. equals and hashCode both use exactly these three
 * fields, so orders work as hash keys and can be de-duplicated even when their other fields
 * differ. hasDifferentStopPrices is the only computation, and it parses three price strings. Only
 * setFundType returns this; every other setter returns void.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.tools.DecimalUtils;

import java.io.Serializable;
import java.util.Objects;

public class OptionOrder implements Serializable {
    /**
     * These are int status codes 0, 1, 2, 4, 5 and 9, and none of them is compared in this class.
     * closeType, isLeverage and isTest all read 0 until set, which matches STATUS_ZERO.
     */
    public static final int STATUS_FOUR = 4;
    public static final int STATUS_FIVE = 5;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_NINE = 9;
    public static final int STATUS_ONE = 1;
    /**
     * These are string codes "0", "1" and "2". VALUE_ONE and VALUE_ONE_COPY are equal, so either
     * works in an equals test.
     */
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ONE_COPY = "1";
    public static final String VALUE_TWO = "2";
    private String amount;
    private String buyMoney;
    private String buyType;
    /**
     * closePrice, createPrice and the other prices are strings, so any arithmetic needs parsing
     * first, as hasDifferentStopPrices does.
     */
    private String closePrice;
    private long closeTime;
    /**
     * closeType holds a numeric code and closeTypeDes a separate text. The two are set
     * independently, and nothing here keeps them in step.
     */
    private int closeType;
    private String closeTypeDes;
    private String compensateAmount;
    private boolean compensateStatus;
    /**
     * contactCode, contactVolume, contract and contractName are separate strings; nothing here
     * derives one from another.
     */
    private String contactCode;
    private String contactVolume;
    private String contract;
    private String contractName;// 合约名称
    private String createPrice;
    /**
     * createTime and closeTime are longs that read 0 until set.
     */
    private long createTime;
    private String fee;
    private String fundType;
    private String icon;//  图标
    private String id;

    /**
     * isLeverage and isTest are ints rather than booleans, so callers compare them with numeric
     * codes.
     */
    private int isLeverage;
    private int isTest;
    private String leverageRatio;// 杠杆倍数
    private String leverageType;
    private String notifyStatus;
    private String orderId; // 订单id
    private String orderNum;
    private String pointPl;
    private boolean pushMsgFlag;
    private String profitLoss;
    private String specs;
    private String stopLossAmount;
    private String stopLossPrice;
    private String stopProfitAmount;

    /**
     * guideBannerFlag and guideLeverageFlag, like pushMsgFlag and compensateStatus, read false
     * until set.
     */
    private boolean guideBannerFlag;
    private boolean guideLeverageFlag;

    /**
     * Both TipInfo fields stay null until set, so callers must check them before reading their
     * text.
     */
    private TipInfo createAfterTextTip;
    private TipInfo createAfterTip;
    private String stopProfitPrice;
    private String type;
    private String unit;
    private String userId;
    private String yk;
    private AccountInfoObj accountInfo;

    /**
     * Parses createPrice, stopProfitPrice and stopLossPrice with Double.parseDouble. It returns
     * true when DecimalUtils.subtract2(create, profit) and subtract2(create, loss) compare unequal
     * with !=. All three strings must be set and numeric: a null throws NullPointerException, and
     * text such as "abc" throws NumberFormatException. When both stop prices parse to the same
     * number, for example both "8.5", the two calls receive identical arguments.
     */
    public boolean hasDifferentStopPrices() {
        return DecimalUtils.subtract2(Double.parseDouble(createPrice), Double.parseDouble(stopProfitPrice)) !=
                DecimalUtils.subtract2(Double.parseDouble(createPrice), Double.parseDouble(stopLossPrice));
    }
    /**
     * Two orders are equal when their id, orderId and orderNum all match under Objects.equals,
     * which treats two nulls as equal. For example, two orders whose three ids are all null are
     * equal whatever their prices. The getClass test means a subclass instance is never equal to a
     * plain OptionOrder.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptionOrder that = (OptionOrder) o;
        return Objects.equals(getId(), that.getId())
                && Objects.equals(getOrderId(), that.getOrderId())
                && Objects.equals(getOrderNum(), that.getOrderNum());
    }


    public String getProfitLoss() {
        return profitLoss;
    }


    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public String getSpecs() {
        return this.specs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStopLossAmount() {
        return this.stopLossAmount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStopLossPrice() {
        return this.stopLossPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStopProfitAmount() {
        return this.stopProfitAmount;
    }

    public void setYk(String yk) {
        this.yk = yk;
    }

    public String getStopProfitPrice() {
        return this.stopProfitPrice;
    }

    public String getType() {
        return this.type;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getYk() {
        return this.yk;
    }


    public boolean isCompensateStatus() {
        return compensateStatus;
    }

    public boolean isGuideBannerFlag() {
        return guideBannerFlag;
    }

    public boolean isGuideLeverageFlag() {
        return guideLeverageFlag;
    }

    public boolean isPushMsgFlag() {
        return pushMsgFlag;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setCloseTypeDes(String closeTypeDes) {
        this.closeTypeDes = closeTypeDes;
    }

    public void setCompensateAmount(String compensateAmount) {
        this.compensateAmount = compensateAmount;
    }

    public void setCompensateStatus(boolean compensateStatus) {
        this.compensateStatus = compensateStatus;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public void setContactVolume(String contactVolume) {
        this.contactVolume = contactVolume;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getBuyMoney() {
        return this.buyMoney;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getBuyType() {
        return this.buyType;
    }

    public void setCreateAfterTextTip(TipInfo createAfterTextTip) {
        this.createAfterTextTip = createAfterTextTip;
    }

    public String getClosePrice() {
        return this.closePrice;
    }

    public void setCreateAfterTip(TipInfo createAfterTip) {
        this.createAfterTip = createAfterTip;
    }

    public long getCloseTime() {
        return this.closeTime;
    }

    public void setCreatePrice(String createPrice) {
        this.createPrice = createPrice;
    }

    public int getCloseType() {
        return this.closeType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCloseTypeDes() {
        return this.closeTypeDes;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }


    public String getCompensateAmount() {
        return this.compensateAmount;
    }

    /**
     * This is the one chaining setter in this class; it returns this.
     */
    public OptionOrder setFundType(String fundType) {
        this.fundType = fundType;
        return this;
    }

    /**
     * Hashes the same three fields that equals compares, so equal orders get equal hashes.
     * Changing id, orderId or orderNum while the order is a HashSet element or HashMap key leaves
     * it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getOrderId(), getOrderNum());
    }

    public String getContactCode() {
        return this.contactCode;
    }

    public void setGuideBannerFlag(boolean guideBannerFlag) {
        this.guideBannerFlag = guideBannerFlag;
    }

    public String getContactVolume() {
        return this.contactVolume;
    }

    public void setGuideLeverageFlag(boolean guideLeverageFlag) {
        this.guideLeverageFlag = guideLeverageFlag;
    }

    public String getContract() {
        return this.contract;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContractName() {
        return this.contractName;
    }

    /**
     * setId, setOrderId and setOrderNum change the fields that equals and hashCode use.
     */
    public void setId(String id) {
        this.id = id;
    }

    public TipInfo getCreateAfterTextTip() {
        return this.createAfterTextTip;
    }

    public void setIsLeverage(int isLeverage) {
        this.isLeverage = isLeverage;
    }

    public TipInfo getCreateAfterTip() {
        return this.createAfterTip;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public String getCreatePrice() {
        return this.createPrice;
    }

    public void setLeverageRatio(String leverageRatio) {
        this.leverageRatio = leverageRatio;
    }

    public String getFee() {
        return this.fee;
    }

    public void setLeverageType(String leverageType) {
        this.leverageType = leverageType;
    }

    public String getFundType() {
        return this.fundType;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public int getIsLeverage() {
        return this.isLeverage;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getIsTest() {
        return this.isTest;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getLeverageRatio() {
        return this.leverageRatio;
    }

    public void setPointPl(String pointPl) {
        this.pointPl = pointPl;
    }

    public String getLeverageType() {
        return this.leverageType;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setPushMsgFlag(boolean pushMsgFlag) {
        this.pushMsgFlag = pushMsgFlag;
    }

    public String getNotifyStatus() {
        return this.notifyStatus;
    }

    /** The account balances after this order, sent with a newly created order. */
    public AccountInfoObj getAccountInfo() {
        return accountInfo;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setStopLossAmount(String stopLossAmount) {
        this.stopLossAmount = stopLossAmount;
    }

    public String getOrderNum() {
        return this.orderNum;
    }


    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getPointPl() {
        return this.pointPl;
    }

    public void setStopProfitAmount(String stopProfitAmount) {
        this.stopProfitAmount = stopProfitAmount;
    }

}
