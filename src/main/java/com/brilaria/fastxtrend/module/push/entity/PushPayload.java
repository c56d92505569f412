/*
 * Holds the fields of one push message as plain properties, most of them with a getter and setter
 * pair. It implements Serializable, and every instance field is a String or a primitive, so
 * default Java serialization can write the whole object, for example as an Intent or Bundle extra.
 * No method here checks or converts a value: setters store what they get, and getters return it
 * unchanged. The static LEVEL and MODE constants are not serialized, and nothing in this class
 * compares a field against them.
 */
package com.brilaria.fastxtrend.module.push.entity;

import java.io.Serializable;

public class PushPayload implements Serializable {
    private String href;
    private String key;
    private String pid;
    private String content;
    private String reminderProfit;
    private String margin;
    private String excode;
    private String code;
    private String productCode;
    /**
     * The int and long fields start at 0, so a value that was never set reads as 0 and cannot be
     * told apart from a real zero; the String fields start as null.
     */
    private int payType;
    private int closeType;
    private String roomId;
    private int userType;
    private int times;
    private int type;
    private int rechargeStatus;
    private int voucherType;
    private String buttonProtocol;
    private String uuid;
    private String message;
    /**
     * cashoutId and postId are long, so ids above the int range are kept whole.
     */
    private long cashoutId;
    private String amount;
    private int sendType;
    private int profitType;
    private String name;
    /**
     * time is a long with no unit fixed by this class.
     */
    private long time;
    private String contracts;
    private String customizedProfit;
    private String icon;
    private String pushAnalyseKey;
    private String mq;
    private long postId;
    private String offlineMessage;
    private String fromAccid;
    private String fromNickName;
    private int status;
    private String productName;
    private int jumpType;
    private String jumpUrl;
    private String jumpParams;

    /**
     * Shared int codes with the values 1 to 4; callers decide which field they are matched
     * against.
     */
    public static final int LEVEL_FOUR=4;
    public static final int LEVEL_ONE=1;
    public static final int LEVEL_THREE=3;
    public static final int LEVEL_TWO=2;


    /**
     * A second set of int codes, 1 to 3. MODE_ONE and LEVEL_ONE share the value 1, so code that
     * compares a field must use the set meant for that field.
     */
    public static final int MODE_ONE=1;
    public static final int MODE_TWO=2;
    public static final int MODE_THREE=3;


    /**
     * Getters and setters are interleaved in no fixed order, so find a field's pair by name rather
     * than by position.
     */
    public int getSendType() {
        return sendType;
    }

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public int getUserType() {
        return userType;
    }

    public int getVoucherType() {
        return voucherType;
    }

    /**
     * Setters accept null and empty strings and store them as given.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setButtonProtocol(String buttonProtocol) {
        this.buttonProtocol = buttonProtocol;
    }

    public void setCashoutId(long cashoutId) {
        this.cashoutId = cashoutId;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContracts(String contracts) {
        this.contracts = contracts;
    }

    public void setCustomizedProfit(String customizedProfit) {
        this.customizedProfit = customizedProfit;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setFromAccid(String fromAccid) {
        this.fromAccid = fromAccid;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMq(String mq) {
        this.mq = mq;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * amount, margin and the profit fields are kept as text, so any number formatting comes from
     * whoever set them.
     */
    public String getAmount() {
        return amount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getButtonProtocol() {
        return buttonProtocol;
    }

    public void setProfitType(int profitType) {
        this.profitType = profitType;
    }

    public long getCashoutId() {
        return cashoutId;
    }

    public void setPushAnalyseKey(String pushAnalyseKey) {
        this.pushAnalyseKey = pushAnalyseKey;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setRechargeStatus(int rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public String getCode() {
        return code;
    }

    public void setReminderProfit(String reminderProfit) {
        this.reminderProfit = reminderProfit;
    }

    public String getContracts() {
        return contracts;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCustomizedProfit() {
        return customizedProfit;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * getContent returns null until setContent, further down, has been called.
     */
    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getExcode() {
        return excode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromAccid() {
        return fromAccid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getHref() {
        return href;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMargin() {
        return margin;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public String getMq() {
        return mq;
    }

    /**
     * offlineMessage is separate from message and content; each has its own setter, and setting
     * one leaves the others unchanged.
     */
    public String getOfflineMessage() {
        return offlineMessage;
    }

    public int getPayType() {
        return payType;
    }

    public String getPid() {
        return pid;
    }

    public long getPostId() {
        return postId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProfitType() {
        return profitType;
    }

    public String getPushAnalyseKey() {
        return pushAnalyseKey;
    }

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public String getReminderProfit() {
        return reminderProfit;
    }

    public String getRoomId() {
        return roomId;
    }


    /**
     * jumpType, jumpUrl and jumpParams have only getters; nothing in this class assigns them, so
     * they keep 0 or null unless their fields are written directly.
     */
    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpParams() {
        return jumpParams;
    }
}
