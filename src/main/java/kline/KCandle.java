package kline;

/**
 * One bar of a K-line chart, and also one point of an indicator line (value). Prices are doubles;
 * closeText keeps the server's close text, from which the chart takes its decimal scale. Times are
 * milliseconds.
 */
public class KCandle implements Cloneable {
    private String id;
    private double open;
    private double high;
    private double low;
    private double close;
    /**
     * The close as the server wrote it, e.g. "1.23450".
     */
    public String closeText;
    private double price;
    private double volume;
    private double value;
    private double movingAverage;
    /**
     * The server's "t" text; a number in milliseconds, or formatted text for trend points.
     */
    private String time;
    private String timeText;
    private long timestamp;
    private long updateTimestamp;
    private long startTime;
    private long endTime;
    private String middleTime;
    private String cycle;
    /**
     * True when a tick belongs to the period of the newest candle and replaces it.
     */
    private boolean update;
    /**
     * True for a candle built from a live quote rather than loaded history.
     */
    private boolean newData;

    public KCandle() {
    }

    public KCandle(double value) {
        this.value = value;
    }

    @Override
    public KCandle clone() throws CloneNotSupportedException {
        return (KCandle) super.clone();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    /**
     * A single-price point (a quote) has no close yet, so its price stands for it.
     */
    public double getPrice() {
        return price != 0 ? price : close;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getMovingAverage() {
        return movingAverage;
    }

    public void setMovingAverage(double movingAverage) {
        this.movingAverage = movingAverage;
    }

    /**
     * The candle's time in milliseconds: the numeric "t" text, else the end timestamp.
     */
    public long getTime() {
        if (time != null && time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        return timestamp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Trend data sends the session times as text; only a number is taken as a time.
     */
    public void setStartTime(String startTime) {
        if (startTime != null && startTime.matches("\\d+")) {
            this.startTime = Long.parseLong(startTime);
        }
    }

    /**
     * The end of the candle's period; a loaded candle carries it as its timestamp.
     */
    public long getEndTime() {
        return endTime != 0 ? endTime : timestamp;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTime(String endTime) {
        if (endTime != null && endTime.matches("\\d+")) {
            this.endTime = Long.parseLong(endTime);
        }
    }

    public String getMiddleTime() {
        return middleTime;
    }

    public void setMiddleTime(String middleTime) {
        this.middleTime = middleTime;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setInterval(String interval) {
        this.cycle = interval;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isSamePeriod() {
        return update;
    }

    public void setSamePeriod(boolean samePeriod) {
        this.update = samePeriod;
    }

    public boolean isNewData() {
        return newData;
    }

    public void setNewData(boolean newData) {
        this.newData = newData;
    }

    /**
     * The price text the axis is sized for.
     */
    public String getLabelValue() {
        return closeText != null ? closeText : String.valueOf(close);
    }
}
