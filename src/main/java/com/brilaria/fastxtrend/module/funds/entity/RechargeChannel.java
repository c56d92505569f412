/*
 * Describes one top-up channel: display texts and icons, amount bounds, discount and resulting
 * amounts, several int flags, a sort value and a map of activity rules. It is a serializable
 * holder with no logic, and none of its static int constants is read by any member of the class.
 * Three setters (original, buy and discount amount) return the instance so those values can be
 * chained; every other setter returns void.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RechargeChannel implements Serializable {


    /**
     * Each constant is only a numbered name. None of them is 0, so a channel whose int fields were
     * never set matches none of the STATUS_, CHANNEL_, LEVEL_, GROUP_ or ORDER_ values.
     */
    public static final int STATUS_NEGATIVE_ONE = -1;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int CHANNEL_ONE = 1;
    public static final int CHANNEL_TWO = 2;
    public static final int CHANNEL_THREE = 3;
    public static final int CHANNEL_NINE = 9;
    public static final int CHANNEL_ELEVEN = 11;


    public static final int CHANNEL_FOURTEEN = 14;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int GROUP_ONE = 1;
    public static final int ORDER_ONE = 1;


    /**
     * activityRules is stored and returned as the very map the caller passed in, so later edits to
     * that map or its lists show up here; it is null until set.
     */
    private Map<String, List<RechargeRule>> activityRules;
    /**
     * 充值后币数量
     */
    private String buyAmount;

    /**
     * 不可用图片
     */
    private String disabledPic;

    /**
     * 优惠金额
     */
    private String discountAmount;

    /**
     * 免秘钥充值(0-否，1-是)
     */
    private int freeSecret;

    /**
     * 立即到账 1:表示可立即到账
     */
    private int immediate;

    /**
     * 是否推荐 0-否  1-是
     */
    private int isDefault;

    /**
     * 原始金额
     */
    private String originalAmount;

    /**
     * 支付名称
     */
    private String payName;

    /**
     * 支付副标题
     */
    private String paySubTitle;

    /**
     * 充值渠道
     */
    private int payType;

    /**
     * 充值渠道图标
     */
    private String pic;

    /**
     * 提示语
     */
    private String prompt;

    /**
     * 充值上限
     */
    private String rechargeLimit;

    /**
     * 充值下限
     */
    private String rechargeMin;

    /**
     * 充值类型
     */
    private int rechargeType;

    /**
     * 排序
     */
    private int sort;

    /**
     * 版本
     */
    private String version;


    /**
     * 是否有多个渠道
     */
    private boolean multiChannels;


    /**
     * isDefault, like freeSecret and immediate, is a plain int with no range check: any value is
     * stored as given, and an unset field reads 0.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMultiChannels(boolean multiChannels) {
        this.multiChannels = multiChannels;
    }

    /**
     * Returns this so that setOriginalAmount(a).setBuyAmount(b).setDiscountAmount(c) can be
     * written as one chain; the three values are only stored, never computed from or checked
     * against each other.
     */
    public RechargeChannel setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
        return this;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPaySubTitle(String paySubTitle) {
        this.paySubTitle = paySubTitle;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * rechargeLimit and rechargeMin are independent strings. Nothing ensures the minimum is below
     * the limit, and comparing them as text misorders numbers: "500" sorts after "1000".
     */
    public void setRechargeLimit(String rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public void setRechargeMin(String rechargeMin) {
        this.rechargeMin = rechargeMin;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * sort defaults to 0, so a channel whose sort was never set ties with any channel explicitly
     * given 0 when ordered by this value.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, List<RechargeRule>> getActivityRules() {
        return activityRules;
    }

    public String getBuyAmount() {
        return buyAmount;
    }

    public String getDisabledPic() {
        return disabledPic;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public int getFreeSecret() {
        return freeSecret;
    }

    public int getImmediate() {
        return immediate;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPayName() {
        return payName;
    }

    public String getPaySubTitle() {
        return paySubTitle;
    }

    public int getPayType() {
        return payType;
    }

    public String getPic() {
        return pic;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRechargeLimit() {
        return rechargeLimit;
    }

    public String getRechargeMin() {
        return rechargeMin;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public int getSort() {
        return sort;
    }

    public String getVersion() {
        return version;
    }

    public boolean getMultiChannels() {
        return multiChannels;
    }
    /* ============== setter / getter ============== */


    public void setActivityRules(Map<String, List<RechargeRule>> activityRules) {
        // Stores the map reference without copying; passing null clears the rules.
        this.activityRules = activityRules;
    }

    public RechargeChannel setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
        return this;
    }

    public void setDisabledPic(String disabledPic) {
        this.disabledPic = disabledPic;
    }

    public RechargeChannel setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
        return this;
    }

    public void setFreeSecret(int freeSecret) {
        this.freeSecret = freeSecret;
    }

    public void setImmediate(int immediate) {
        this.immediate = immediate;
    }
}
