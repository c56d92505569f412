/*
 * Carries the data for a recharge screen: balance, limits, links, guide cards, time-limited and
 * newcomer product lists, banners, an unpaid order and a retain dialog. Nearly all members are
 * plain accessors, and the logic lies in three derived views. getMatchingGuides filters
 * rechargeGuideModelList down to the VoucherCard.TYPE_1 cards whose amount band holds a given
 * amount. getTimeLimitNames and getNewbieNames flatten the package ids under timeLimit and newbies
 * into one comma-separated string. None of them caches a result, so each call reads the lists as
 * they are at that moment.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import com.brilaria.fastxtrend.module.vipcard.entity.CardDialogInfo;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, serializing an instance succeeds only if every non-null
 * nested object and list element it reaches is Serializable as well.
 */
public class RechargeInfo implements Serializable {
    public static final int TYPE_ENABLED = 1;
    public static final int TYPE_DISABLED = 0;
    public static final int STATUS_OPEN = 1;
    /**
     * FLAG_YES and FLAG_NO are boxed Integer objects, so compare them with another Integer using
     * equals; == compares object identity.
     */
    public static final Integer FLAG_YES = 1;
    public static final Integer FLAG_NO = 2;

    private String balance; // 账户余额
    private String bigRechargeUrl; //大额充值页面
    private String callback;
    /**
     * This field is package-private, like rechargeGuideModelList, timeLimit and currencys, so code
     * in this package can read or replace these lists without the accessors.
     */
    List<CurrencyConfig> newbies;
    List<VoucherCard> rechargeGuideModelList;//充值引导卡配置
    private List<String> resultUrls;//结果页地址
    private String payTypeShow; //支持的支付类型
    private RechargePackage rechargeGuideModel;
    private int signCredit; //签到赠送积分
    private String singleMaxValue;// 最大金额
    private String ruleUrl; //规则页面
    /**
     * This field is public and also has accessors, so code outside the class can change it
     * directly.
     */
    public String giveCredit;//签到可得积分
    private String generalMsgOne;
    private String generalMsgTwo;
    /**
     * This field is boxed, so it is null when never set, and unboxing it to an int in that state
     * throws NullPointerException.
     */
    private Integer hasCanRecharge;// 是否可以充值
    private CardDialogInfo userCardGuideModel;
    List<CurrencyInfo> timeLimit;//限时产品列表
    private List<NewsArticle> rechargeBanner;// banner
    private int qaPaySort;
    private String qaUrl;
    private List<LabelValue> qas;
    private String payProfileUrl;
    private UnpaidOrder unpaid; //待支付订单
    private WebRetainDialog webRetainDialog;
    private String rechargeNum; //充值次数
    private String retainDialogStr;//弹框挽留样式
    private String rechargeDesc;//充值页面说明
    private int rechargeStatus;//充值功能状态
    private String profileDesc;
    private int profileType;
    private String profitRate;
    private List<CarouselConfig> carousels;// 轮播图
    List<RechargeChannel2> currencys;

    /**
     * Returns a new list, never null, of guide cards that apply to inputAmount, and leaves the
     * stored list unchanged. A card qualifies when it is non-null, its type equals
     * VoucherCard.TYPE_1, and inputAmount lies above startAmount and at or below amount. For
     * example, with startAmount "100" and amount "500", 100 is rejected, 100.01 and 500 are
     * accepted, and 500.01 is rejected. Several cards can match, and they are kept in list order.
     */
    public List<VoucherCard> getMatchingGuides(double inputAmount){
        List<VoucherCard> list = new ArrayList<>();
        // The loop runs only when ListUtils.isNotEmpty accepts the list; otherwise the empty
        // result is returned.
        if (ListUtils.isNotEmpty(getRechargeGuideModelList())){
            for (VoucherCard voucherCard : getRechargeGuideModelList()) {
                if (voucherCard == null){
                    continue;
                }
                // Calling equals on the constant means a card whose type is null is skipped rather
                // than causing an exception.
                if (!VoucherCard.TYPE_1.equals(voucherCard.getType())){
                    continue;
                }
                // Both bounds are stored as text and are parsed with NumberUtils.parseDouble, with
                // 0.0 passed as its default value.
                if (inputAmount > NumberUtils.parseDouble(voucherCard.getStartAmount(),0.0)
                        && inputAmount <= NumberUtils.parseDouble(voucherCard.getAmount(),0.0)){
                    list.add(voucherCard);
                }
            }
        }
        return list;
    }

    /**
     * Joins the packageId of every package under every timeLimit entry, in list order, separated
     * by commas. Each id is appended with a trailing comma, and the last comma is then cut off:
     * ids 7 and 9 give "7,9," and then "7,9". With no packages the builder is empty, lastIndexOf
     * returns -1, and "" is returned. If timeLimit or a nested package list is null, the loop
     * throws, the catch prints the stack trace, and the builder's current text is returned.
     */
    public String getTimeLimitNames(){
        StringBuilder sb = new StringBuilder();
        try {
            for (CurrencyInfo currencyInfo : timeLimit) {
                for (RechargePackage2 rechargePackage : currencyInfo.getPackages()) {
                    sb.append(rechargePackage.getPackageId() + ",");
                }
            }
            String s = sb.toString();
            int i = s.lastIndexOf(",");
            if (i > 0){
                return s.substring(0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Works the same way as getTimeLimitNames but walks the newbies list of CurrencyConfig
     * entries. For example, newbie packages 3 and 4 yield "3,4", and an empty or null list yields
     * "".
     */
    public String getNewbieNames() {
        StringBuilder sb = new StringBuilder();
        try {
            for (CurrencyConfig currencyConfig : newbies) {
                for (RechargePackage2 rechargePackage : currencyConfig.getPackages()) {
                    sb.append(rechargePackage.getPackageId() + ",");
                }
            }
            String s = sb.toString();
            int i = s.lastIndexOf(",");
            if (i > 0){
                return s.substring(0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getRechargeNum() {
        return rechargeNum;
    }

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public List<String> getResultUrls() {
        return resultUrls;
    }

    public String getRetainDialogStr() {
        return retainDialogStr;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public int getSignCredit() {
        return signCredit;
    }

    public String getSingleMaxValue() {
        return singleMaxValue;
    }

    public List<CurrencyInfo> getTimeLimit() {
        return timeLimit;
    }

    public UnpaidOrder getUnpaid() {
        return unpaid;
    }

    public CardDialogInfo getUserCardGuideModel() {
        return userCardGuideModel;
    }

    public WebRetainDialog getWebRetainDialog() {
        return webRetainDialog;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBigRechargeUrl(String bigRechargeUrl) {
        this.bigRechargeUrl = bigRechargeUrl;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCarousels(List<CarouselConfig> carousels) {
        this.carousels = carousels;
    }

    public void setCurrencys(List<RechargeChannel2> currencys) {
        this.currencys = currencys;
    }

    public void setGeneralMsgOne(String generalMsgOne) {
        this.generalMsgOne = generalMsgOne;
    }

    public void setGeneralMsgTwo(String generalMsgTwo) {
        this.generalMsgTwo = generalMsgTwo;
    }

    public void setGiveCredit(String giveCredit) {
        this.giveCredit = giveCredit;
    }

    public void setHasCanRecharge(Integer hasCanRecharge) {
        this.hasCanRecharge = hasCanRecharge;
    }

    public void setNewbies(List<CurrencyConfig> newbies) {
        this.newbies = newbies;
    }

    public void setPayProfileUrl(String payProfileUrl) {
        this.payProfileUrl = payProfileUrl;
    }

    public void setPayTypeShow(String payTypeShow) {
        this.payTypeShow = payTypeShow;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }

    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public String getBalance() {
        return balance;
    }

    public void setQaPaySort(int qaPaySort) {
        this.qaPaySort = qaPaySort;
    }

    public String getBigRechargeUrl() {
        return bigRechargeUrl;
    }

    public void setQaUrl(String qaUrl) {
        this.qaUrl = qaUrl;
    }

    public String getCallback() {
        return callback;
    }

    public void setQas(List<LabelValue> qas) {
        this.qas = qas;
    }

    public void setRechargeBanner(List<NewsArticle> rechargeBanner) {
        this.rechargeBanner = rechargeBanner;
    }

    public List<CarouselConfig> getCarousels() {
        return carousels;
    }

    public void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
    }

    public List<RechargeChannel2> getCurrencys() {
        return currencys;
    }

    public void setRechargeGuideModel(RechargePackage rechargeGuideModel) {
        this.rechargeGuideModel = rechargeGuideModel;
    }

    public String getGeneralMsgOne() {
        return generalMsgOne;
    }

    /**
     * Unlike the other setters, this one returns this, so further calls can be chained after it.
     */
    public RechargeInfo setRechargeGuideModelList(List<VoucherCard> rechargeGuideModelList) {
        this.rechargeGuideModelList = rechargeGuideModelList;
        return this;
    }

    public String getGeneralMsgTwo() {
        return generalMsgTwo;
    }

    public void setRechargeNum(String rechargeNum) {
        this.rechargeNum = rechargeNum;
    }

    public String getGiveCredit() {
        return giveCredit;
    }

    public void setRechargeStatus(int rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public Integer getHasCanRecharge() {
        return hasCanRecharge;
    }

    public void setResultUrls(List<String> resultUrls) {
        this.resultUrls = resultUrls;
    }

    public void setRetainDialogStr(String retainDialogStr) {
        this.retainDialogStr = retainDialogStr;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public List<CurrencyConfig> getNewbies() {
        return newbies;
    }

    public void setSignCredit(int signCredit) {
        this.signCredit = signCredit;
    }

    public String getPayProfileUrl() {
        return payProfileUrl;
    }

    public void setSingleMaxValue(String singleMaxValue) {
        this.singleMaxValue = singleMaxValue;
    }

    public String getPayTypeShow() {
        return payTypeShow;
    }

    public void setTimeLimit(List<CurrencyInfo> timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getProfileDesc() {
        return profileDesc;
    }

    public void setUnpaid(UnpaidOrder unpaid) {
        this.unpaid = unpaid;
    }

    public int getProfileType() {
        return profileType;
    }

    public void setUserCardGuideModel(CardDialogInfo userCardGuideModel) {
        this.userCardGuideModel = userCardGuideModel;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setWebRetainDialog(WebRetainDialog webRetainDialog) {
        this.webRetainDialog = webRetainDialog;
    }

    public int getQaPaySort() {
        return qaPaySort;
    }

    public String getQaUrl() {
        return qaUrl;
    }

    public List<LabelValue> getQas() {
        return qas;
    }

    public List<NewsArticle> getRechargeBanner() {
        return rechargeBanner;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public RechargePackage getRechargeGuideModel() {
        return rechargeGuideModel;
    }

    /**
     * getMatchingGuides reads the cards through this getter, so the list returned here is the one
     * it filters.
     */
    public List<VoucherCard> getRechargeGuideModelList() {
        return rechargeGuideModelList;
    }
}
