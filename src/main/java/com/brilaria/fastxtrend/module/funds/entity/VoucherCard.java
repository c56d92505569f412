/*
 * Serializable holder for a voucher: amounts and dates as strings, an int card type, a nullable
 * Long expiration time and a nullable Integer type. Every setter returns this, so a card can be
 * built in one chain, for example new VoucherCard().setAmount(a).setType(VoucherCard.TYPE_1).
 * Nothing here checks or converts the values.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class VoucherCard implements Serializable {

    /**
     * TYPE_1 and TYPE_2 are boxed Integer values that match the boxed type field. type may be
     * null, while cardType is a primitive int that reads as 0 when unset.
     */
    public static final Integer TYPE_1 = 1;
    public static final Integer TYPE_2 = 2;

    private String amount;
    private int cardType;
    private String endDate;
    private String eqPrice;
    /**
     * expirationTime is a Long and may be null. Unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long expirationTime;
    private String giveAmount;
    private String packageId;
    private String rechargeKey;
    private String sourceKey;
    private String startAmount;
    private String startDate;
    private Integer type;

    public String getAmount() {
        return amount;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getRechargeKey() {
        return rechargeKey;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getType() {
        return type;
    }

    public VoucherCard setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public VoucherCard setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public VoucherCard setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public VoucherCard setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
        return this;
    }

    public VoucherCard setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
        return this;
    }

    public VoucherCard setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
        return this;
    }

    public VoucherCard setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public VoucherCard setRechargeKey(String rechargeKey) {
        this.rechargeKey = rechargeKey;
        return this;
    }

    public VoucherCard setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    public VoucherCard setStartAmount(String startAmount) {
        this.startAmount = startAmount;
        return this;
    }

    public VoucherCard setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    /**
     * Any Integer is accepted, including null or a value other than TYPE_1 and TYPE_2.
     */
    public VoucherCard setType(Integer type) {
        this.type = type;
        return this;
    }
}
