/*
 * Holds one product's quote and display data as an ORMLite-mapped row: prices, bid and ask, margin
 * and percentage strings, ordering ints and flags. Numbers are kept as strings and parsed when
 * needed, and a failed parse gives 0 or null instead of an exception. treaty and productCode each
 * fall back to the other, and customCode falls back to treaty. Fields without @DatabaseField, such
 * as actType, body, pos, selectTag, tradeFlag, multiply and lastPrices, live only on the in-memory
 * object.
 */
package com.brilaria.fastxtrend.entity;

import com.j256.ormlite.field.DatabaseField;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;

import app.logging.DebugLog;

import java.io.Serializable;
import java.util.List;

import kline.KCandle;

/**
 * 自选
 */
public class Optional implements Serializable {

    @DatabaseField
    private String date;
    @DatabaseField
    private String opening;
    @DatabaseField
    private String closed;
    @DatabaseField
    private String highest;
    @DatabaseField
    private String lowest;
    @DatabaseField
    private String volume;
    @DatabaseField
    private String lastsettle;
    @DatabaseField
    private String productCode;
    /**
     * Equals the isInitData field name, which ORMLite uses as the column name by default, so it
     * can name that column in queries.
     */
    public static final String ISINITDATA = "isInitData";
    @DatabaseField
    private boolean isInitData;
    @DatabaseField
    private long time;
    /**
     * The database generates this on insert, and ORMLite update and delete find the row by it.
     */
    @DatabaseField(generatedId = true)
    private int localId;
    /**
     * Not a column, so it is lost when the row is reloaded from the database.
     */
    private int actType;
    @DatabaseField
    private String treaty;
    // 自选
    @DatabaseField
    private boolean optional;
    @DatabaseField
    private String type;

    // 当前价格
    @DatabaseField
    private String newest;
    /**
     * Column default declared for the table; ratio has a setter but no getter in this class.
     */
    @DatabaseField(defaultValue = "0.1f")
    private String ratio;
    @DatabaseField
    private String position;
    private String body;

    @DatabaseField
    private int goodsid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String price;
    @DatabaseField
    private String margin;
    @DatabaseField
    private String mp;
    @DatabaseField
    private String klMp;
    @DatabaseField
    private String klMargin;
    @DatabaseField
    private String unit;
    @DatabaseField
    private String buyone;
    @DatabaseField
    private String buyquantity;
    @DatabaseField
    private String sellone;
    @DatabaseField
    private String sellquantity;
    @DatabaseField
    private boolean isHostory;
    @DatabaseField
    private String baksourceStart;
    @DatabaseField
    private String baksourceMiddle;
    @DatabaseField
    private String baksourceEnd;
    @DatabaseField
    private int top;
    /**
     * top and drag are int columns with plain accessors; nothing in this class interprets their
     * values.
     */
    @DatabaseField
    private int drag;
    private int pos;
    @DatabaseField
    private String customCode;

    /**
     * Public and not mapped to columns, so they exist only on the in-memory object.
     */
    public double multiply;
    public List<String> lastPrices;

    public int getActType() {
        return actType;
    }
    /**
     * Numbered 1 to 5; nothing in this class compares actType with them.
     */
    public static final int CHONGGUAN_ACTIVITY_TYPE = 1;
    public static final int QUICK_TRADE_ACTIVITY_TYPE = 2;
    public static final int LARGE_MARKET_TRADE_ACTIVITY_TYPE = 3;
    public static final int WEEK_MONTHLY_CARD_ACTIVITY_TYPE = 4;
    public static final int QUICK_TRADE_REWARD_ACTIVITY_TYPE = 5;

    /**
     * Null or blank customCode falls back to treaty, e.g. customCode "  " with treaty "AB" gives
     * "AB".
     */
    public String getCustomCode() {
        return (customCode == null || customCode.trim().length() == 0) ? treaty : customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    /**
     * 获取品类
     */
    public String getProductCode() {
        // Falls back to treaty when StringUtils2 reports productCode empty; getTreaty does the
        // same the other way round.
        return StringUtils2.isEmpty(productCode) ? treaty : productCode;
    }

    /**
     * Parses margin as a double; a null or non-numeric margin is caught and gives 0, e.g. "1.5"
     * gives 1.5 and "n/a" gives 0.
     */
    public double getRate() {
        try {
            return Double.parseDouble(margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public double getRateChange() {
        try {
            // Removes every % before parsing, so mp "-2.35%" gives -2.35; a null mp throws inside
            // the try and gives 0.
            return Double.parseDouble(mp.replace("%", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds a plus sign only when margin parses to a positive value: "0.8" becomes "+0.8", while
     * "-0.8", "0" and unparsable text come back unchanged.
     */
    public String getShowMargin() {
        if (getRate() > 0) {
            return "+" + margin;
        }
        return margin;
    }

    public String getShowMp() {
        // The sign test reads margin through getRate, not mp, so mp "1.2%" with margin "0.5" gives
        // "+1.2%".
        if (getRate() > 0) {
            return "+" + mp;
        }
        return mp;
    }

    /**
     * Not a column; false for every new instance.
     */
    private boolean selectTag = false;

    /**
     * 获取code
     */
    public String getTreaty() {
        // Returns productCode when treaty is empty, so if both are empty the result is whatever
        // productCode holds.
        return StringUtils2.isEmpty(treaty) ? productCode : treaty;
    }

    public String getUnit() {
        // Only null or "" is replaced by "10"; text made only of spaces comes back as it is.
        return (unit == null || "".equals(unit)) ? "10" : unit;
    }

    /**
     * Builds a one-point candle: the price comes from sellone, and start and end are both time. It
     * returns null when sellone is null or not numeric, or when formatting throws, because the
     * exception is caught.
     */
    public KCandle obj2KCandleObj() {
        try {
            KCandle candle = new KCandle();
            candle.setPrice(Double.parseDouble(sellone));
            DebugLog.logError("Optional", "time=" + time);
            candle.setTimeText(TimeUtils2.formatTime(MyApplication.getInstance(), time));
            DebugLog.logError("Optional", "time=" + candle.getTimeText());
            candle.setStartTime(time);
            candle.setEndTime(time);
            return candle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDate() {
        return date;
    }

    public String getOpening() {
        return opening;
    }

    public String getClosed() {
        return closed;
    }

    public String getHighest() {
        return highest;
    }

    public String getLowest() {
        return lowest;
    }

    public String getVolume() {
        return volume;
    }

    public String getLastsettle() {
        return lastsettle;
    }

    public String getPosition() {
        return position;
    }


    public boolean isOptional() {
        return optional;
    }

    public String getType() {
        return type;
    }

    public boolean isSelectTag() {
        return selectTag;
    }

    public void setSelectTag(boolean selectTag) {
        this.selectTag = selectTag;
    }

    public int getDrag() {
        return drag;
    }

    public void setDrag(int drag) {
        this.drag = drag;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    public void setLowest(String lowest) {
        this.lowest = lowest;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setLastsettle(String lastsettle) {
        this.lastsettle = lastsettle;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(int tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    private int tradeFlag;


    public String getBody() {
        return body;
    }

    /**
     * Returns this so calls can be chained, as setActType also does.
     */
    public Optional setBody(String body) {
        this.body = body;
        return this;
    }

    public String getCodeTag() {
        // Joins type and getTreaty() with "|", each passed through NumberUtils.orDefault with ""
        // as the default.
        return NumberUtils.orDefault(type, "") + "|" + NumberUtils.orDefault(getTreaty(), "");
    }

    public void setTreaty(String treaty) {
        this.treaty = treaty;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getNewest() {
        return newest;
    }

    public void setNewest(String newest) {
        this.newest = newest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getKlMp() {
        return klMp;
    }

    public void setKlMp(String klMp) {
        this.klMp = klMp;
    }

    public String getKlMargin() {
        return klMargin;
    }

    public void setKlMargin(String klMargin) {
        this.klMargin = klMargin;
    }

    public Optional setActType(int actType) {
        this.actType = actType;
        return this;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getBuyone() {
        return buyone;
    }

    public void setBuyone(String buyone) {
        this.buyone = buyone;
    }

    public String getBuyquantity() {
        return buyquantity;
    }

    public void setBuyquantity(String buyquantity) {
        this.buyquantity = buyquantity;
    }

    public String getSellone() {
        return sellone;
    }

    public void setSellone(String sellone) {
        this.sellone = sellone;
    }

    public String getSellquantity() {
        return sellquantity;
    }

    public void setSellquantity(String sellquantity) {
        this.sellquantity = sellquantity;
    }

    /**
     * obj2KCandleObj uses this value for both the candle's start and end time.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBaksourceStart() {
        return baksourceStart;
    }

    public void setBaksourceStart(String baksourceStart) {
        this.baksourceStart = baksourceStart;
    }

    public String getBaksourceMiddle() {
        return baksourceMiddle;
    }

    public void setBaksourceMiddle(String baksourceMiddle) {
        this.baksourceMiddle = baksourceMiddle;
    }

    public String getBaksourceEnd() {
        return baksourceEnd;
    }

    public void setBaksourceEnd(String baksourceEnd) {
        this.baksourceEnd = baksourceEnd;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isHostory() {
        return isHostory;
    }

    public void setHostory(boolean hostory) {
        isHostory = hostory;
    }

    public boolean isInitData() {
        return isInitData;
    }

    /**
     * The accessors follow boolean naming, while the column keeps the field name isInitData.
     */
    public void setInitData(boolean initData) {
        isInitData = initData;
    }
}
