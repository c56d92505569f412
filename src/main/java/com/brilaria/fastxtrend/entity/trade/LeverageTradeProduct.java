/*
 * Holds one leveraged trade product as plain fields, most values carried as Strings, and derives
 * display and pricing values from them on demand. get1Lot4ProductPrice combines the buy/sell
 * spread with getCalPointStep and getYk from TradeCommonObj, then adds price and sxf.
 * getMyCustomName, getCodeTag and getOptional4OptionTrade build text or an Optional from the
 * stored fields. Two static tables, profileTypeArray and couponIdMap, are filled once in the
 * static initializer and shared by every instance. Only the setters change state, so fields can be
 * set in any order before the derived getters are called.
 */
package com.brilaria.fastxtrend.entity.trade;

import android.util.SparseArray;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 杠杆交易产品
 */
public class LeverageTradeProduct extends TradeCommonObj {

    public static final String CODE_HGNI = "HGNI";
    public static final String CODE_OIL = "OIL";
    public static final String CODE_XAG = "XAG1";
    public static final String IS_CLOSE_NO = "1";
    public static final String IS_CLOSE_YES = "2";
    public static final String IS_DEFAULT = "1";
    public static final String IS_DEFERRED_NO = "0";
    public static final String IS_DEFERRED_YES = "1";
    public static final int IS_ONE_CLICK = 1;
    public static final String JUAN_DISENABLE = "0";
    public static final String JUAN_ENABLE = "1";
    public static final int TRADE_ABOUT_YOU_UNDO = 1;
    public static final int TRADE_ABOUT_YOU_UNDO_HIGH = 5;
    public static final int TRADE_PROFILE_PENDING = 7;
    public static final int TRADE_PROFILE_UNDO = 2;
    public static final int TRADE_QUESTION_HIGH = 6;
    public static final int TRADE_QUESTION_LOW = 4;
    public static final int TRADE_QUESTION_PASS = 8;
    public static final int TRADE_QUESTION_UNDO = 3;
    public static final int TYPE_BUY_DOWN = 1;
    public static final int TYPE_BUY_UP = 2;
    public static final String TYPE_LEVERAGE_LEVER_HIGH = "3";
    public static final String TYPE_LEVERAGE_LEVER_LOW = "1";
    public static final String TYPE_LEVERAGE_LEVER_MID = "2";

    /**
     * Maps an int key to another int: 1, 2 and 3 map to themselves, while 5 and 6 fold back onto 1
     * and 2.
     */
    public static SparseArray<Integer> profileTypeArray = new SparseArray<>();
    /**
     * Fixed table from an int key to a double: 1 gives 8.0, 2 gives 80.0 and 3 gives 200.0;
     * Map.get returns null for any other key.
     */
    public static final Map<Integer, Double> couponIdMap = new HashMap<>();

    static {
        // SparseArray.get returns null for keys not put here, such as 4, 7 or 8, so a caller that
        // unboxes the result must check for null first.
        LeverageTradeProduct.profileTypeArray.put(Integer.valueOf(1), Integer.valueOf(1));
        LeverageTradeProduct.profileTypeArray.put(Integer.valueOf(2), Integer.valueOf(2));
        LeverageTradeProduct.profileTypeArray.put(Integer.valueOf(3), Integer.valueOf(3));
        LeverageTradeProduct.profileTypeArray.put(Integer.valueOf(5), Integer.valueOf(1));
        LeverageTradeProduct.profileTypeArray.put(Integer.valueOf(6), Integer.valueOf(2));
        couponIdMap.put(Integer.valueOf(1), Double.valueOf(8.0d));
        couponIdMap.put(Integer.valueOf(2), Double.valueOf(80.0d));
        // This key comes from TRADE_QUESTION_UNDO (3) while the two entries above use literals, so
        // changing that constant moves only this entry.
        couponIdMap.put(Integer.valueOf(TRADE_QUESTION_UNDO), Double.valueOf(200.0d));
    }

    /**
     * Numeric values such as sell, buy, price and sxf stay as Strings and are parsed only when a
     * derived getter needs them, so bad input shows up at call time rather than when it is set.
     */
    private String name;
    private String excode;
    private String contract;
    private String margin;
    /**
     * A non-empty weight makes getMyCustomName and getMyCustomNamePrice append it and unit to
     * name.
     */
    private String weight;
    private String sell;
    private String buy;
    private String price;
    private String sxf;
    private String startTime;
    private String endTime;
    private String productId;
    /**
     * quotationId is a long held apart from quotationCode; only quotationCode feeds getCodeTag.
     */
    private long quotationId;
    private String quotationCode;
    private String icon;
    private String mp;
    /**
     * Int fields left unset read as 0, Java's default, rather than null like the String fields.
     */
    private int maxSl;
    private int dotCount;
    private String volDotCount;
    private String unit;
    private String leverageType;
    private String maxAmount;
    private String minAmount;
    private String defaultAmount;
    private String leverages;
    private String zeroNum;
    private String typeName;
    private String typeId;
    private String dayProfit;
    private int isOneClick;
    private String productCurrency;
    private int decimalPoint;
    private String pointPlDotCount;
    private String isClosed;
    private int tradeStatus;
    private String closedPrompt;
    private String isDefault;
    private String creditMinAmount;
    private String creditMaxAmount;
    private String creditLeverages;
    /** Take-profit and stop-loss as percentages of the investment amount, set by the order panel. */
    private double stopProfitRate;
    private double stopLossRate;

    public double getStopProfitRate() {
        return stopProfitRate;
    }

    public void setStopProfitRate(double stopProfitRate) {
        this.stopProfitRate = stopProfitRate;
    }

    public double getStopLossRate() {
        return stopLossRate;
    }

    public void setStopLossRate(double stopLossRate) {
        this.stopLossRate = stopLossRate;
    }


    /**
     * Adds three parts: twice the spread between sell and buy, counted in steps of getCalPointStep
     * and scaled by getYk, plus price, plus sxf.
     */
    public double get1Lot4ProductPrice() {
        double buyOrSellPrice = 0.0d;
        try {
            // For sell "10.5", buy "10.3", step 0.1 and yk "5": |0.2| / 0.1 = 2, times 5 times 2
            // gives 20; with price "100" and sxf "1" the method returns 121. Math.abs makes the
            // result the same whichever of sell and buy is larger.
            buyOrSellPrice = (Math.abs(DecimalUtils.subtract2(Double.parseDouble(getSell()), Double.parseDouble(getBuy()))) / getCalPointStep()) * Double.parseDouble(getYk()) * 2.0d;
        } catch (Exception e) {
            // Any failure in the spread part, such as a null or non-numeric sell, buy or yk, is
            // printed and the spread counts as 0, so the result falls back to price plus sxf.
            e.printStackTrace();
            buyOrSellPrice = 0.0d;
        }
        // price and sxf go through NumberUtils.orDefault with "0" but are parsed outside the try,
        // so a parse failure here reaches the caller.
        return buyOrSellPrice + Double.parseDouble(NumberUtils.orDefault(getPrice(), "0")) + Double.parseDouble(NumberUtils.orDefault(getSxf(), "0"));
    }

    /**
     * Joins name, weight and unit with no separator, e.g. name "Bar", weight "100", unit "g" gives
     * "Bar100g"; with an empty weight only name is returned and unit is dropped as well.
     */
    public String getMyCustomName() {
        String name = NumberUtils.orDefault(getName(), "");
        if (!StringUtils2.isEmpty(NumberUtils.orDefault(getWeight(), ""))) {
            return name + (NumberUtils.orDefault(getWeight(), "") + NumberUtils.orDefault(getUnit(), ""));
        }
        return name;
    }

    /**
     * Builds exactly the same text as getMyCustomName; the two are separate copies, so changing
     * one does not change the other.
     */
    public String getMyCustomNamePrice() {
        String name = NumberUtils.orDefault(getName(), "");
        if (!StringUtils2.isEmpty(NumberUtils.orDefault(getWeight(), ""))) {
            return name + (NumberUtils.orDefault(getWeight(), "") + NumberUtils.orDefault(getUnit(), ""));
        }
        return name;
    }

    /**
     * Returns a new Optional on each call, carrying excode as type, contract as product code and
     * sell as sellone.
     */
    public Optional getOptional4OptionTrade() {
        Optional optional = new Optional();
        optional.setType(this.excode);
        optional.setProductCode(this.contract);
        optional.setSellone(this.sell);
        return optional;
    }

    public String getBuy() {
        return this.buy;
    }

    public String getClosedPrompt() {
        return this.closedPrompt;
    }

    /**
     * Joins excode and quotationCode with a pipe, passing each through NumberUtils.orDefault with
     * an empty default: excode "A" and quotationCode "B" give "A|B".
     */
    public String getCodeTag() {
        return NumberUtils.orDefault(this.excode, "") + "|" + NumberUtils.orDefault(this.quotationCode, "");
    }

    public String getContract() {
        return this.contract;
    }

    public String getCreditLeverages() {
        return this.creditLeverages;
    }

    public String getCreditMaxAmount() {
        return this.creditMaxAmount;
    }

    public String getCreditMinAmount() {
        return this.creditMinAmount;
    }

    public String getDayProfit() {
        return this.dayProfit;
    }

    public int getDecimalPoint() {
        return this.decimalPoint;
    }

    public String getDefaultAmount() {
        return this.defaultAmount;
    }

    public int getDotCount() {
        return this.dotCount;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getExcode() {
        return this.excode;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIsClosed() {
        return this.isClosed;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public int getIsOneClick() {
        return this.isOneClick;
    }

    public String getLeverageType() {
        return this.leverageType;
    }

    public String getLeverages() {
        return this.leverages;
    }

    public String getMargin() {
        return this.margin;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public int getMaxSl() {
        return this.maxSl;
    }

    public String getMinAmount() {
        return this.minAmount;
    }

    public String getMp() {
        return this.mp;
    }

    public String getName() {
        return this.name;
    }

    public String getPointPlDotCount() {
        return this.pointPlDotCount;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductCurrency() {
        return this.productCurrency;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getQuotationCode() {
        return this.quotationCode;
    }

    public long getQuotationId() {
        return this.quotationId;
    }

    public String getSell() {
        return this.sell;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getSxf() {
        return this.sxf;
    }

    public int getTradeStatus() {
        return this.tradeStatus;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getVolDotCount() {
        return this.volDotCount;
    }

    public String getWeight() {
        return this.weight;
    }

    public String getZeroNum() {
        return this.zeroNum;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setClosedPrompt(String closedPrompt) {
        this.closedPrompt = closedPrompt;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCreditLeverages(String creditLeverages) {
        this.creditLeverages = creditLeverages;
    }

    public void setCreditMaxAmount(String creditMaxAmount) {
        this.creditMaxAmount = creditMaxAmount;
    }

    public void setCreditMinAmount(String creditMinAmount) {
        this.creditMinAmount = creditMinAmount;
    }

    public void setDayProfit(String dayProfit) {
        this.dayProfit = dayProfit;
    }

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsOneClick(int isOneClick) {
        this.isOneClick = isOneClick;
    }

    public void setLeverageType(String leverageType) {
        this.leverageType = leverageType;
    }

    public void setLeverages(String leverages) {
        this.leverages = leverages;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxSl(int maxSl) {
        this.maxSl = maxSl;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointPlDotCount(String pointPlDotCount) {
        this.pointPlDotCount = pointPlDotCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuotationCode(String quotationCode) {
        this.quotationCode = quotationCode;
    }

    public void setQuotationId(long quotationId) {
        this.quotationId = quotationId;
    }

    /**
     * sell feeds both the spread in get1Lot4ProductPrice and the Optional from
     * getOptional4OptionTrade, so set it before calling either.
     */
    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolDotCount(String volDotCount) {
        this.volDotCount = volDotCount;
    }

    /**
     * An empty weight makes the display name fall back to name alone.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setZeroNum(String zeroNum) {
        this.zeroNum = zeroNum;
    }
}
