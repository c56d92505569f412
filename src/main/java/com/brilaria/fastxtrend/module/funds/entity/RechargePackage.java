/*
 * Represents one selectable recharge package: amount, equivalent price, an expiration time, the id
 * and keys reported once it is chosen, and an int type. Fields have package-private access, so
 * other classes in this package can read and write them directly without going through the
 * accessors.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;

public class RechargePackage implements Serializable {

    /**
     * None of the TYPE_ or MODE_ constants is referenced here; type accepts any int and reads 0
     * when unset, which matches none of them.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int TYPE_ELEVEN = 11;
//    固定/浮动
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

/*
        充值套餐

 */


    String amount;
    String eqPrice;
    /**
     * expirationTime is a primitive long, so an unset value reads 0 rather than null; its unit is
     * not fixed by this class.
     */
    long expirationTime;
    // 选择后的标记  上传后台的Key
    String packageId;
    String rechargeKey;
    String sourceKey;
    // 1->固定金额
    // 2->浮动金额
    int type;

    public String getAmount() {
        return amount;
    }

    public String getEqPrice() {
        return eqPrice;
    }

    public long getExpirationTime() {
        return expirationTime;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setEqPrice(String eqPrice) {
        this.eqPrice = eqPrice;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setRechargeKey(String rechargeKey) {
        this.rechargeKey = rechargeKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setType(int type) {
        this.type = type;
    }
}
