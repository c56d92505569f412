/*
 * Holds one trade order's values, mostly as strings, and turns its stop-profit, stop-loss, side
 * and status values into display text. The percent and plain-string stop helpers test the
 * stopProfit and stopLoss fields for emptiness, while the point and detail helpers test the
 * numeric point values inherited from TradeCommonObj against zero. Helpers taking no Context fall
 * back to the 不限 label, and helpers taking a Context fall back to the s10_47 string resource. Side
 * text comes from string resources through the application-wide context that MyApplication
 * returns.
 */
package com.brilaria.fastxtrend.entity.trade;

import android.content.Context;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

public class TradeOrder extends TradeCommonObj {

    /**
     * Side codes for the string type field; getTypeName compares type against the literal "2", the
     * same value as TYPE_BUY, and treats every other non-empty value like TYPE_SELL.
     */
    public static final String TYPE_SELL = "1";
    public static final String TYPE_BUY = "2";
    /**
     * These are int codes, unlike the string side codes above, so they cannot be compared directly
     * with the type field.
     */
    public static final int TYPE_BALANCE = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_BALANCE_ENTRUST = 2;
    public static final int TYPE_COUPON_ENTRUST = 3;

    /**
     * code and excode have package access rather than private, so classes in this package can set
     * them without the setters; getCodeTag joins the two.
     */
    String code;
    private String name;
    String excode;
    private String createPrice;
    private String amount;
    private String margin;
    private String createTime;
    private String stopProfit;
    private String stopLoss;
    private int slType;
    private String sell;
    private String unit;
    private String type;
    private int exchangeId;
    private String buy;
    private String buyMoney;
    private String profitRate;
    private String profitLoss;
    private String closePrice;
    private String realTimePrice;
    private String realTimeProfitLoss;
    private String plFeeAmount;
    private String deferred;
    private int copyIsClose;
    private long copyId;
    /**
     * Compared against "1" by getIsDeferredStr; every other value, null included, counts as off.
     */
    private String isDeferred;//是否任务递延开启
    private String dayDeferred;


    private String orderNumber;

    private String typeName;

    private long orderId;
    private String changePoint;
    private String fee;

    private String quotationCode;
    private String closeTime;


    private String orderNum;
    private String openType;
    private String closeType;
    private int days;
    private String mp;
    private String productPrice;
    private String productName;
    private String unitPrice;
    private long regVoucherCloseTime;
    private int voucherType;
    /**
     * Values for voucherType.
     */
    public static final int VOUCHER_TYPE_CASH = 0;
    public static final int VOUCHER_TYPE_CREDIT = 1;
    public static final int VOUCHER_TYPE_REG = 2;
    private String weight;
    private String regVoucherLiveMin;
    private String regFreebie;
    private String isJuan;

    private int isVip;
    private int isEntrust;
    private int orderType;
    private int isSelf;
    private int buyMethod;
    /**
     * Returned by the no-Context stop helpers when a stop is unset, so callers get readable text
     * rather than an empty string or a zero.
     */
    public static final String LABLE_ZERO = "不限";
    /**
     * Values for the isVip field.
     */
    public static final int ISVIP_0 = 0;
    public static final int ISVIP_1 = 1;
    public static final int ISVIP_2 = 2;

    /**
     * A zero point takes priority: the s10_47 text is returned even when stopProfit holds a value.
     * Otherwise the text is the formatPlain form of the point, the s10_10 string, a space and
     * stopProfit, passed through valueOrDefault with "" as the default.
     */
    public String getStopProfitDetailStr(Context context) {
        if (getStopProfitPoint() == 0) {
            return context.getString(R.string.s10_47);
        } else {
            return DecimalUtils.formatPlain(getStopProfitPoint()) +
                    context.getString(R.string.s10_10) +
                    " " +
                    NumberUtils.valueOrDefault(getStopProfit(), "");
        }
    }


    /**
     * Appends "%" only when it is missing, so "5" and "5%" both give "5%" and a stored percent
     * sign is never doubled. Empty text gives the no-limit label.
     */
    public String getStopProfitPercent() {
        if (StringUtils2.isEmpty(stopProfit)) {
            return LABLE_ZERO;
        } else {
            if (stopProfit.contains("%")) {
                return stopProfit;
            } else {
                return stopProfit + "%";
            }
        }
    }

    /**
     * Uses the inherited point value, not the stopProfit string, so the two can disagree. For
     * example, a zero point with stopProfit "5" still returns the no-limit label.
     */
    public String getStopProfitPointStr() {
        if (getStopProfitPoint() == 0) {
            return LABLE_ZERO;
        } else {
            return DecimalUtils.formatPlain(getStopProfitPoint());
        }
    }

    /**
     * Returns the stored text unchanged, with no "%" added as getStopProfitPercent does.
     */
    public String getStopProfitStr(Context context) {
        if (StringUtils2.isEmpty(stopProfit)) {
            return context.getString(R.string.s10_47);
        } else {
            return stopProfit;
        }
    }

    /**
     * A non-empty type overrides any stored typeName: "2" gives s2_11 and any other value, such as
     * "1" or "9", gives s2_12. Only an empty type returns the value passed to setTypeName. The
     * string comes from the application context, not from a caller's Context.
     */
    public String getTypeName() {
        if (StringUtils2.isEmpty(type)) {
            return typeName;
        } else {
            if ("2".equals(type)) {
                return MyApplication.getAppContext().getString(R.string.s2_11);
            } else {
                return MyApplication.getAppContext().getString(R.string.s2_12);
            }
        }
    }

    /**
     * Mirrors getStopProfitDetailStr for the loss side: a zero loss point gives s10_47 whatever
     * stopLoss holds.
     */
    public String getStopLossDetailStr(Context context) {
        if (getStopLossPoint() == 0) {
            return context.getString(R.string.s10_47);
        } else {
            return DecimalUtils.formatPlain(getStopLossPoint()) +
                    context.getString(R.string.s10_10) +
                    " " +
                    NumberUtils.valueOrDefault(getStopLoss(), "");
        }
    }

    /**
     * Same rule as getStopProfitPercent: "3" becomes "3%", "3%" stays as it is, and empty gives
     * the no-limit label.
     */
    public String getStopLossPercent() {
        if (StringUtils2.isEmpty(stopLoss)) {
            return LABLE_ZERO;
        } else {
            if (stopLoss.contains("%")) {
                return stopLoss;
            } else {
                return stopLoss + "%";
            }
        }
    }

    /**
     * Zero loss point gives the no-limit label; otherwise the point is returned in plain decimal
     * form.
     */
    public String getStopLossPointStr() {
        if (getStopLossPoint() == 0) {
            return LABLE_ZERO;
        } else {
            return DecimalUtils.formatPlain(getStopLossPoint());
        }
    }

    /**
     * Tests the stopLoss text, not the loss point, for emptiness.
     */
    public String getStopLossStr(Context context) {
        if (StringUtils2.isEmpty(stopLoss)) {
            return context.getString(R.string.s10_47);
        } else {
            return stopLoss;
        }
    }


    /**
     * Same test as the no-argument overload, but an unset stop gives the s10_47 resource instead
     * of the no-limit label.
     */
    public String getStopProfitPointStr(Context context) {
        if (getStopProfitPoint() == 0) {
            return context.getString(R.string.s10_47);
        } else {
            return DecimalUtils.formatPlain(getStopProfitPoint());
        }
    }

    public String getStopLossPointStr(Context context) {
        if (getStopLossPoint() == 0) {
            return context.getString(R.string.s10_47);
        } else {
            return DecimalUtils.formatPlain(getStopLossPoint());
        }
    }

    /**
     * Only orderType 2 maps to s10_109; every other value, including the int default of 0 when the
     * field was never set, maps to s10_108.
     */
    public int getOrderTypeRes() {
        if (orderType == 2) {
            return R.string.s10_109;
        } else {
            return R.string.s10_108;
        }
    }

    /**
     * The Context is not used, and the result is productName, not the name field that getName
     * returns.
     */
    public String getNameByCode(Context context) {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBuy() {
        return buy;
    }

    public int getBuyMethod() {
        return buyMethod;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public String getChangePoint() {
        return changePoint;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getCode() {
        return code;
    }

    /**
     * Missing parts are handed to valueOrDefault with "" as the default, so the separator is
     * always there: excode "A" with code "B" gives "A|B".
     */
    public String getCodeTag() {
        return NumberUtils.valueOrDefault(excode, "") + "|" + NumberUtils.valueOrDefault(code, "");
    }

    public long getCopyId() {
        return copyId;
    }

    public int getCopyIsClose() {
        return copyIsClose;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDayDeferred() {
        return dayDeferred;
    }


    public int getDays() {
        return days;
    }

    public String getDeferred() {
        return deferred;
    }

    public int getExchangeId() {
        return exchangeId;
    }

    public String getExcode() {
        return excode;
    }

    public String getFee() {
        return fee;
    }

    public String getIsDeferred() {
        return isDeferred;
    }

    /**
     * "1" gives "开启" (on); any other value, null included, gives "关闭" (off), because "1".equals
     * never throws on a null argument.
     */
    public String getIsDeferredStr() {
        return "1".equals(isDeferred) ? "开启" : "关闭";
    }

    public int getIsEntrust() {
        return isEntrust;
    }

    public String getIsJuan() {
        return isJuan;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getMargin() {
        return margin;
    }

    public String getMp() {
        return mp;
    }

    public String getName() {
        return name;
    }

    public String getOpenType() {
        return openType;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPlFeeAmount() {
        return plFeeAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public String getQuotationCode() {
        return quotationCode;
    }

    public String getRealTimePrice() {
        return realTimePrice;
    }

    public String getRealTimeProfitLoss() {
        return realTimeProfitLoss;
    }

    /**
     * The field is stored as text but read as an int. Integer.parseInt throws
     * NumberFormatException on text that is not a whole number, such as "1.5" or " 2".
     */
    public int getRegFreebie() {
        return Integer.parseInt(NumberUtils.valueOrDefault(regFreebie, "0"));
    }

    public long getRegVoucherCloseTime() {
        return regVoucherCloseTime;
    }

    public String getRegVoucherLiveMin() {
        return regVoucherLiveMin;
    }

    public String getSell() {
        return sell;
    }

    public int getSlType() {
        return slType;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getStopProfit() {
        return stopProfit;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public String getWeight() {
        return weight;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setBuyMethod(int buyMethod) {
        this.buyMethod = buyMethod;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setChangePoint(String changePoint) {
        this.changePoint = changePoint;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCopyId(long copyId) {
        this.copyId = copyId;
    }

    public void setCopyIsClose(int copyIsClose) {
        this.copyIsClose = copyIsClose;
    }

    public void setCreatePrice(String createPrice) {
        this.createPrice = createPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDayDeferred(String dayDeferred) {
        this.dayDeferred = dayDeferred;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDeferred(String deferred) {
        this.deferred = deferred;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsDeferred(String isDeferred) {
        this.isDeferred = isDeferred;
    }

    public void setIsEntrust(int isEntrust) {
        this.isEntrust = isEntrust;
    }

    public void setIsJuan(String isJuan) {
        this.isJuan = isJuan;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPlFeeAmount(String plFeeAmount) {
        this.plFeeAmount = plFeeAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public void setQuotationCode(String quotationCode) {
        this.quotationCode = quotationCode;
    }

    public void setRealTimePrice(String realTimePrice) {
        this.realTimePrice = realTimePrice;
    }

    public void setRealTimeProfitLoss(String realTimeProfitLoss) {
        this.realTimeProfitLoss = realTimeProfitLoss;
    }

    /**
     * No format check is done here; a value parseInt cannot read only fails later, when
     * getRegFreebie is called.
     */
    public void setRegFreebie(String regFreebie) {
        this.regFreebie = regFreebie;
    }

    public void setRegVoucherCloseTime(long regVoucherCloseTime) {
        this.regVoucherCloseTime = regVoucherCloseTime;
    }

    public void setRegVoucherLiveMin(String regVoucherLiveMin) {
        this.regVoucherLiveMin = regVoucherLiveMin;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setSlType(int slType) {
        this.slType = slType;
    }

    /**
     * Both the percent and plain stop-loss helpers read this raw text; a trailing "%" may be
     * stored or left off.
     */
    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public void setStopProfit(String stopProfit) {
        this.stopProfit = stopProfit;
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

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
