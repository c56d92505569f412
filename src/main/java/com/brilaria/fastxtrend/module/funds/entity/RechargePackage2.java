/*
 * Models one recharge package: deposit and give amounts with a give rate, a buy count, a countdown
 * and end time, display text, an id, a status, its list position, and the PackageItem rows inside
 * it. getEndTime turns an unset end time into 0, and PackageItem is an inner class tied to its
 * enclosing package.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值彩金包
 */
public class RechargePackage2 implements Serializable{

    /**
     * itemType is set to 0 explicitly, which matches the int default, so a package made with the
     * no-argument constructor reports type 0.
     */
    private int itemType = 0;
    private String buyCount;
    private long countdown;
    private String creditDesc;
    private String depositAmount;
    private String giveAmount;
    private String giveRate;
    private String itemMsg;
    private String itemTitle;
    /**
     * endTime is a boxed Long so it can be null until set; setEndTime takes a primitive long, so
     * once set through it the field is never null again.
     */
    private Long endTime;
    private String packageId;
    private int status;
    /**
     * listPosition is a plain int that holds 0 until set; nothing here keeps it in step with the
     * package's actual place in any list.
     */
    private int listPosition;
    private List<PackageItem> items;

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getCreditDesc() {
        return creditDesc;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    /**
     * Unboxing a null Long would throw NullPointerException, so a missing end time is reported as
     * 0L. For example, a fresh package returns 0, and after setEndTime(1500L) it returns 1500.
     */
    public long getEndTime() {
        return endTime == null ? 0L : endTime;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getGiveRate() {
        return giveRate;
    }

    public String getItemMsg() {
        return itemMsg;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public List<PackageItem> getItems() {
        return items;
    }

    public int getListPosition() {
        return listPosition;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getStatus() {
        return status;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setCreditDesc(String creditDesc) {
        this.creditDesc = creditDesc;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    public void setGiveRate(String giveRate) {
        this.giveRate = giveRate;
    }

    public void setItemMsg(String itemMsg) {
        this.itemMsg = itemMsg;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItems(List<PackageItem> items) {
        this.items = items;
    }

    /**
     * PackageItem is a non-static inner class, so each instance holds a hidden reference to a
     * RechargePackage2 and must be created as pkg.new PackageItem(). Serializing an item also
     * serializes that enclosing package.
     */
    public class PackageItem implements Serializable {

        private String icon;
        private String iconDesc;
        private String msg;
        private String type;
        private String value;

        public String getIconDesc() {
            return iconDesc;
        }

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconDesc(String iconDesc) {
            this.iconDesc = iconDesc;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIcon() {
            return icon;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
