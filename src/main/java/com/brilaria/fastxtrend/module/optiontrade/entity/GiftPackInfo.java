/*
 * Serializable description of a gift pack: display type, style type, activation status, protocol
 * agreement, timing values and several amount strings, plus constants for comparing the coded
 * fields. Every setter returns this for chaining, and no method validates or derives anything, so
 * callers compare the raw fields against the constants. Status and protocol codes are strings, so
 * they must be compared with equals rather than ==. giftPackType and styleType are ints and are
 * compared directly.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;

public class GiftPackInfo implements Serializable {

    /**
     * Regular expression for String.split. A bare | is regex alternation of two empty patterns and
     * would split between every character, so it is escaped: "a|b".split(SPLIT_DELIMITER_PIPE)
     * yields ["a", "b"].
     */
    public static final String SPLIT_DELIMITER_PIPE = "\\|";
    public static final int GIFT_PACK_TYPE_ONE = 1;      //循环
    public static final int GIFT_PACK_TYPE_TWO = 2;     //角落
    public static final int GIFT_PACK_TYPE_THREE = 3;    //滚蛋
    public static final int GIFT_PACK_TYPE_FOUR = 4;    //直接打开
    public static final int STYLE_TYPE_ONE = 1;    //购买优惠券
    public static final int STYLE_TYPE_TWO = 2;    //购买礼金卡
    public static final int STYLE_TYPE_THREE = 3;  //盈利礼金卡规则
    public static final int STYLE_TYPE_FOUR = 4;   //非盈利礼金卡规则
    public static final int STYLE_TYPE_FIVE = 5;   //新盈利规则
    public static final int STYLE_TYPE_SIX = 6;   //新首买规则
    public static final int STYLE_TYPE_SEVEN = 7;   //新损失规则
    /**
     * String codes matching otherStatus. An unset otherStatus is null and equals none of them, so
     * OTHER_STATUS_ACTIVE.equals(getOtherStatus()) is the null-tolerant form.
     */
    public static final String OTHER_STATUS_INACTIVE = "0";   //未激活（未买入）
    public static final String OTHER_STATUS_ACTIVE = "1";     //已激活（已买入）
    public static final String OTHER_STATUS_EXPIRED = "2";    //过期
    /**
     * PROTOCOL_AGREED.equals(getProtocol()) returns false when protocol is unset, rather than
     * throwing.
     */
    public static final String PROTOCOL_AGREED = "1";         //已同意

    /**
     * Count-down and expire time are longs with no unit stated here, and both default to 0 until
     * set.
     */
    private long countDownOut;      //倒计时
    private String data;
    private String dataTimeOpen;
    private long expireTime;
    /**
     * Defaults to 0, which matches none of the GIFT_PACK_TYPE constants until a setter runs.
     */
    private int giftPackType;       //1：循环   2：角落   3：滚蛋 4： 直接打开
    private String iconTimeOpen;
    private String otherMsg;
    private String otherStatus;     //0：未激活   1：已激活（已买入）   2：过期
    private String packageId;
    private String protocol;    //同意协议 1 同意
    /**
     * Recharge amounts are strings, so any sum or comparison needs the caller to parse them.
     */
    private String rechargeAmt;
    private String rechargeGiveAmt;
    private String sendAmount;
    private String source;
    /**
     * The same default-0 rule applies here: an unset styleType matches no STYLE_TYPE constant.
     */
    private int styleType;

    public GiftPackInfo setRechargeGiveAmt(String rechargeGiveAmt) {
        this.rechargeGiveAmt = rechargeGiveAmt;
        return this;
    }

    public GiftPackInfo setSendAmount(String sendAmount) {
        this.sendAmount = sendAmount;
        return this;
    }

    public GiftPackInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public GiftPackInfo setStyleType(int styleType) {
        this.styleType = styleType;
        return this;
    }

    public long getCountDownOut() {
        return countDownOut;
    }

    public String getDataTimeOpen() {
        return dataTimeOpen;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getGiftPackType() {
        return giftPackType;
    }

    public String getIconTimeOpen() {
        return iconTimeOpen;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public String getOtherStatus() {
        return otherStatus;
    }

    public String getData() {
        return data;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRechargeAmt() {
        return rechargeAmt;
    }

    public String getRechargeGiveAmt() {
        return rechargeGiveAmt;
    }

    public String getSendAmount() {
        return sendAmount;
    }

    public String getSource() {
        return source;
    }

    public int getStyleType() {
        return styleType;
    }

    public GiftPackInfo setCountDownOut(long countDownOut) {
        this.countDownOut = countDownOut;
        return this;
    }

    public GiftPackInfo setData(String data) {
        this.data = data;
        return this;
    }

    public GiftPackInfo setDataTimeOpen(String dataTimeOpen) {
        this.dataTimeOpen = dataTimeOpen;
        return this;
    }

    public GiftPackInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public GiftPackInfo setGiftPackType(int giftPackType) {
        this.giftPackType = giftPackType;
        return this;
    }

    public GiftPackInfo setIconTimeOpen(String iconTimeOpen) {
        this.iconTimeOpen = iconTimeOpen;
        return this;
    }

    public GiftPackInfo setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
        return this;
    }

    public GiftPackInfo setOtherStatus(String otherStatus) {
        this.otherStatus = otherStatus;
        return this;
    }

    public GiftPackInfo setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public GiftPackInfo setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public GiftPackInfo setRechargeAmt(String rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
        return this;
    }
}
