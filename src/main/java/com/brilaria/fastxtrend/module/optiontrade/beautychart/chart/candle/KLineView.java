package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brilaria.fastxtrend.kchart.util.ChartLineUtil;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.cross.KCrossLineView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render.PriceRangeRenderer;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type.ChartType;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.view.LatesView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.OrderMarker;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.TradeOrderMarker;

import java.util.List;

import chartmodel.IndicatorSeries;
import kline.KCandle;
import listener.OnKChartClickListener;
import listener.OnKCrossLineMoveListener;

/**
 * The K-line chart of the option and leverage screens: candles (or a line), the main-chart
 * indicator lines, an optional sub chart (MACD bars and sub indicator lines), the price lines,
 * held orders and markers, and the latest-price dot. A drag pans by whole candles, a long press
 * shows the cross line, a tap goes to the markers first and else to the click listener.
 */
public class KLineView extends KLineInitView {
    protected List<KCandle> subList;
    protected boolean showSubChart;
    protected boolean touchEnable;
    protected boolean showTips;
    protected boolean showSPSLLine = true;
    protected boolean maxMinShowInScreen = true;
    protected float latitudeLineRightSpace;
    protected float rightPriceHeight;
    protected float rightPriceTriangleHeight;
    protected int visibleCount;
    protected int durationMinutes;
    protected int lastIndex = -1;
    protected float panRemainder;

    KCrossLineView crossLineView;
    OnKCrossLineMoveListener onKCrossLineMoveListener;
    OnKChartClickListener onKChartClickListener;
    final ChartModel chartModel = new ChartModel();
    final ExtraInfo extraInfo = new ExtraInfo();
    final PriceRangeRenderer priceRangeRenderer = new PriceRangeRenderer();
    GestureDetector gestureDetector;

    public KLineView(Context context) {
        super(context);
        init(context);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        latesView = new LatesView(context);
        latesView.setkLineView(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (showTips) {
                    moveCrossLine(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (crossLineView != null && crossLineView.isShowing()) {
                    moveCrossLine(e2.getX(), e2.getY());
                } else {
                    pan(distanceX);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(crossLineView != null && crossLineView.isShowing());
        }
        return gestureDetector.onTouchEvent(event);
    }

    void onTap(float x, float y) {
        if (onTradeOrderTouched(x, y) || onCowHeadTouched(x, y) || onHoldOrderTouched(x, y)) {
            return;
        }
        if (crossLineView != null && crossLineView.isShowing()) {
            hideCrossLine();
            return;
        }
        if (onKChartClickListener != null) {
            onKChartClickListener.event();
        }
    }

    /**
     * A drag to the left (positive distance) brings newer candles in; whole candles are applied on
     * the next layout, the rest of the distance is kept.
     */
    void pan(float distanceX) {
        if (candleSpace <= 0) {
            return;
        }
        panRemainder += distanceX;
        int candles = (int) (panRemainder / candleSpace);
        if (candles != 0) {
            panRemainder -= candles * candleSpace;
            setMoveSize(getMoveSize() + candles);
            invalidate();
        }
    }

    /**
     * Puts the cross line on the candle under x and tells the listener about it.
     */
    void moveCrossLine(float x, float y) {
        if (candleList == null || candleList.isEmpty() || candleSpace <= 0) {
            return;
        }
        int index = startIndex + (int) ((x - leftPadding) / candleSpace);
        index = Math.max(startIndex, Math.min(index, Math.min(endIndex, candleList.size()) - 1));
        if (index < 0) {
            return;
        }
        lastIndex = index;
        KCandle candle = candleList.get(index);
        if (crossLineView != null) {
            crossLineView.setTagSize(rightPriceHeight, rightPriceTriangleHeight);
            crossLineView.showCross(candleCenterX(indexToX(index)), y,
                    ChartNumberUtil.formatPrice(yToValue(y), priceScale));
        }
        if (onKCrossLineMoveListener != null) {
            onKCrossLineMoveListener.onCrossLineMove(candle);
        }
    }

    void hideCrossLine() {
        if (crossLineView != null) {
            crossLineView.hideCross();
        }
        if (onKCrossLineMoveListener != null) {
            onKCrossLineMoveListener.hideCrossInfo();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainChartHeightRatio = showSubChart ? 0.75f : 1f;
        if (candleList == null || candleList.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        calcPadding();
        if (visibleCount > 0 && getChartWidth() > 0) {
            candleSpace = getChartWidth() / visibleCount;
            visibleCount = 0;
            calcVisibleRange();
        }
        if (getChartWidth() <= 0 || endIndex <= startIndex) {
            return;
        }
        buildYLabels(canvas);
        drawHorizontalGrid(canvas);
        if (leftLabels.size() == yLabelCount) {
            drawYAxisLabels(canvas);
        }
        buildXLabels(canvas);
        if (chartType == ChartType.LINE_PATH) {
            drawLinePath(canvas);
        } else {
            drawCandles(canvas);
        }
        if (indicatorIndex != -100) {
            drawLines(canvas, indicatorLists, true);
        }
        if (showSubChart) {
            drawSubChart(canvas);
        }
        if (maxMinShowInScreen) {
            drawMaxMin(canvas);
        }
        if (showSPSLLine) {
            drawUpperProfitLine(canvas);
            drawLowerProfitLine(canvas);
        }
        drawLastPriceLine(canvas);
        if (durationMinutes > 0) {
            priceRangeRenderer.drawPriceRange(getContext(), canvas, this);
        }
        drawHoldOrders(canvas);
        drawExpandedOrderTag(canvas);
        if (cowHeadViews != null) {
            for (OrderMarker marker : cowHeadViews) {
                marker.drawMarker(canvas);
            }
        }
        if (tradeOrderViews != null) {
            for (TradeOrderMarker marker : tradeOrderViews) {
                marker.drawMarker(canvas);
            }
        }
        KCandle last = candleList.get(candleList.size() - 1);
        latesView.getPoint().set(candleCenterX(indexToX(candleList.size() - 1)), priceToY(last.getClose()));
        latesView.draw(canvas);
    }

    /**
     * A body 0.7 of the slot from open to close (at least one stroke high) with a wick from high
     * to low; AMERICAN_LINE draws the bar with a left tick for the open and a right one for the
     * close.
     */
    protected void drawCandles(Canvas canvas) {
        Paint paint = getShapePaint();
        paint.setStrokeWidth(Math.max(lineStrokeWidth, 1));
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            KCandle candle = candleList.get(i);
            paint.setColor(candle.getClose() >= candle.getOpen() ? riseColor : fallColor);
            float left = indexToX(i);
            float center = candleCenterX(left);
            float openY = priceToY(candle.getOpen());
            float closeY = priceToY(candle.getClose());
            canvas.drawLine(center, priceToY(candle.getHigh()), center, priceToY(candle.getLow()), paint);
            if (chartType == ChartType.AMERICAN_LINE) {
                canvas.drawLine(left + candleSpace * 0.25f, openY, center, openY, paint);
                canvas.drawLine(center, closeY, left + candleSpace * 0.45f + candleSpace * 0.1f, closeY, paint);
            } else {
                float top = Math.min(openY, closeY);
                float bottom = Math.max(Math.max(openY, closeY), top + paint.getStrokeWidth());
                canvas.drawRect(left, top, left + candleSpace * candleWidthRatio, bottom, paint);
            }
        }
    }

    protected void drawLinePath(Canvas canvas) {
        Paint paint = getShapePaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(riseColor);
        paint.setStrokeWidth(Math.max(lineStrokeWidth * 2, 1));
        Path path = new Path();
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            float x = candleCenterX(indexToX(i));
            float y = priceToY(candleList.get(i).getClose());
            if (i == startIndex) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Joins the non-zero points of each line over the visible candles, in the main chart by price
     * or in the sub chart by the sub range.
     */
    protected void drawLines(Canvas canvas, List<IndicatorSeries<KCandle>> lines, boolean main) {
        if (lines == null) {
            return;
        }
        Paint paint = getShapePaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(lineStrokeWidth * 2, 1));
        ChartLineUtil.drawLines(canvas, paint, lines, startIndex, endIndex, i -> candleCenterX(indexToX(i)),
                value -> main ? priceToY(value) : valueToY(value));
    }

    protected void drawSubChart(Canvas canvas) {
        Paint paint = getShapePaint();
        paint.setColor(yGridLineColor);
        paint.setStrokeWidth(lineStrokeWidth);
        float top = getHeight() * mainChartHeightRatio;
        canvas.drawLine(leftPadding, top, getWidth() - rightPadding - latitudeLineRightSpace, top, paint);
        if (subChartMaxValue == subChartMinValue) {
            return;
        }
        if (subList != null) {
            float zeroY = valueToY(0);
            for (int i = startIndex; i < endIndex && i < subList.size(); i++) {
                double value = subList.get(i).getValue();
                paint.setColor(value >= 0 ? riseColor : fallColor);
                float left = indexToX(i);
                canvas.drawRect(left, Math.min(zeroY, valueToY(value)), left + candleSpace * candleWidthRatio,
                        Math.max(zeroY, valueToY(value)), paint);
            }
        }
        drawLines(canvas, secondIndicatorLists, false);
    }

    /**
     * Marks the highest high and the lowest low of the visible candles with their prices.
     */
    protected void drawMaxMin(Canvas canvas) {
        int maxIndex = startIndex;
        int minIndex = startIndex;
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            if (candleList.get(i).getHigh() > candleList.get(maxIndex).getHigh()) {
                maxIndex = i;
            }
            if (candleList.get(i).getLow() < candleList.get(minIndex).getLow()) {
                minIndex = i;
            }
        }
        Paint paint = getTextPaint();
        paint.setColor(yLabelTextColor);
        double high = candleList.get(maxIndex).getHigh();
        double low = candleList.get(minIndex).getLow();
        canvas.drawText(ChartNumberUtil.formatPrice(high, priceScale), candleCenterX(indexToX(maxIndex)), priceToY(high), paint);
        canvas.drawText(ChartNumberUtil.formatPrice(low, priceScale), candleCenterX(indexToX(minIndex)),
                priceToY(low) + yLabelTextHeight, paint);
    }

    /**
     * The sub chart's range over the visible candles, taken from the MACD bars and the sub lines
     * (0 values left out), symmetric around 0 when it spans it.
     */
    @Override
    protected void onRangeComputed() {
        boolean first = true;
        for (int i = startIndex; i < endIndex; i++) {
            if (subList != null && i < subList.size()) {
                double value = subList.get(i).getValue();
                subChartMaxValue = first ? value : Math.max(subChartMaxValue, value);
                subChartMinValue = first ? value : Math.min(subChartMinValue, value);
                first = false;
            }
            if (secondIndicatorLists == null) {
                continue;
            }
            for (IndicatorSeries<KCandle> line : secondIndicatorLists) {
                if (line == null || i >= line.getPoints().size() || line.getPoints().get(i).getValue() == 0) {
                    continue;
                }
                double value = line.getPoints().get(i).getValue();
                subChartMaxValue = first ? value : Math.max(subChartMaxValue, value);
                subChartMinValue = first ? value : Math.min(subChartMinValue, value);
                first = false;
            }
        }
        if (symmetricSubChart && subChartMaxValue > 0 && subChartMinValue < 0) {
            double edge = Math.max(subChartMaxValue, -subChartMinValue);
            subChartMaxValue = edge;
            subChartMinValue = -edge;
        }
    }

    public void setkCandleObjList(List<KCandle> candles) {
        this.candleList = candles;
        postInvalidate();
    }

    public List<KCandle> getCandleList() {
        return candleList;
    }

    public List<KCandle> getCandles() {
        return candleList;
    }

    public List<KCandle> getDataList() {
        return candleList;
    }

    public void setMainNormal(int normal) {
        this.indicatorIndex = normal;
    }

    public int getTopNormIndex() {
        return indicatorIndex;
    }

    public void setSubNormal(int normal) {
        this.secondIndicatorIndex = normal;
    }

    public void setMainLineData(List<IndicatorSeries<KCandle>> lines) {
        this.indicatorLists = lines;
        postInvalidate();
    }

    public void setSubLineData(List<IndicatorSeries<KCandle>> lines) {
        this.secondIndicatorLists = lines;
        postInvalidate();
    }

    public void setSubList(List<KCandle> subList) {
        this.subList = subList;
        postInvalidate();
    }

    /**
     * Keeps the newest candle in view when one is appended while the window ends at the newest.
     */
    public void shiftWindow() {
        if (candleList != null && endIndex >= candleList.size()) {
            setMoveSize(getMoveSize() + 1);
        }
    }

    public void prepareAppend() {
        shiftWindow();
    }

    /**
     * Starts moving the latest-price dot through the queued ticks.
     */
    public void startAnimation() {
        latesView.animateNext();
    }

    public ChartModel getChartModel() {
        return chartModel;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleSpace = candleWidth;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public void setVisibleCount(int count) {
        this.visibleCount = count;
        postInvalidate();
    }

    public void setNumberScal(int scale) {
        this.priceScale = scale;
    }

    public int getNumberScale() {
        return priceScale;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * True while the cross line is on the left half, so the info box goes to the right.
     */
    public boolean isRightAligned() {
        return crossLineView != null && crossLineView.getCrossX() < getWidth() / 2f;
    }

    public String getSymbolId() {
        return cycle;
    }

    public float getItemX(int index) {
        return indexToX(index);
    }

    public float getItemWidth() {
        return candleSpace;
    }

    public float getScaledX(float x) {
        return x;
    }

    public float getChartLeft() {
        return leftPadding;
    }

    public float getChartTop() {
        return topPadding;
    }

    public float getChartHeight() {
        return getMainChartHeight();
    }

    public float getYByValue(double value) {
        return priceToY(value);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
        postInvalidate();
    }

    public void setAxisXleftWidth(float width) {
        this.leftPadding = width;
        this.showLeftLabels = width > 0;
    }

    public void setAxisYtopHeight(float height) {
        this.topPadding = height;
    }

    public void setAxisYmiddleHeight(float height) {
        this.mainChartBottomOffset = height;
    }

    public void setAxisTitlein(boolean inside) {
        this.labelsInsideChart = inside;
        if (inside) {
            showLeftLabels = true;
        }
    }

    public void setCandlePostColor(int color) {
        this.riseColor = color;
    }

    public void setCandleNegaColor(int color) {
        this.fallColor = color;
    }

    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
    }

    public void setShowSubChart(boolean showSubChart) {
        this.showSubChart = showSubChart;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener listener) {
        this.onKCrossLineMoveListener = listener;
    }

    public void setOnKChartClickListener(OnKChartClickListener listener) {
        this.onKChartClickListener = listener;
    }

    public void setLatitudeLineNumber(int count) {
        this.yLabelCount = count;
    }

    public void setLatitudeFontColor(int color) {
        this.yLabelTextColor = color;
    }

    public void setLatitudeFontSize(float size) {
        this.yLabelTextHeight = size;
    }

    public void setLongitudeFontColor(int color) {
        this.xLabelTextColor = color;
    }

    public void setLongitudeFontSize(float size) {
        this.xLabelTextSize = size;
        this.timeTextSize = size;
    }

    public void setLongitudeLineNumber(int count) {
        this.xLabelCount = count;
    }

    public void setMainChartRightSpace(float space) {
        this.mainChartRightSpace = space;
    }

    public void setLatitudeLineRightSpace(float space) {
        this.latitudeLineRightSpace = space;
    }

    public void setRightPriceHeight(float height) {
        this.rightPriceHeight = height;
    }

    public void setRightPriceTriangleHeight(float height) {
        this.rightPriceTriangleHeight = height;
    }

    public void setMaxMinShowInScreen(boolean show) {
        this.maxMinShowInScreen = show;
    }

    public void setShowSPSLLine(boolean show) {
        this.showSPSLLine = show;
        postInvalidate();
    }

    /**
     * The ticks waiting for the latest-price animation: new ones are queued in getCandles(),
     * consumeNext() takes the head off the queue and peekNext() gives the one taken.
     */
    public class ChartModel {
        private KCandle next;

        public List<KCandle> getCandles() {
            return latesView.getLatesList();
        }

        public void consumeNext() {
            List<KCandle> queue = latesView.getLatesList();
            next = queue.isEmpty() ? null : queue.remove(0);
        }

        public KCandle peekNext() {
            return next;
        }

        public boolean isAnimating() {
            return latesView.isAnimating();
        }
    }

    /**
     * Extra data drawn beside the newest candle; offset moves the duration marker by that many
     * candles (-1: none).
     */
    public static class ExtraInfo {
        private Object data;
        private int offset = -1;

        public Object getData() {
            return data;
        }

        public void setData(Object data, int offset) {
            this.data = data;
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }
    }
}
