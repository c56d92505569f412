package com.brilaria.fastxtrend.module.optiontrade.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brilaria.fastxtrend.kchart.chart.LatesView;
import com.brilaria.fastxtrend.kchart.chart.cross.KCrossLineView;
import com.brilaria.fastxtrend.kchart.util.ChartLineUtil;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;

import java.util.List;

import chartmodel.IndicatorSeries;
import kline.KCandle;
import listener.OnKChartClickListener;
import listener.OnKCrossLineMoveListener;
import listener.OnSPSLLongPressListener;

/**
 * The option-trade K-line: candles (the time line for cycle "11"), the main indicator lines, an
 * optional sub chart, the stop and last-price lines, held orders and the latest-price dot. A drag
 * pans by whole candles, a long press on an expanded order's close row goes to the SP/SL listener
 * and elsewhere shows the cross line, a tap goes to the order markers and else to the click
 * listener.
 */
public class OptionTradeKLineView extends OptionTradeKLineInitView {
    public static final String TIME_LINE_CYCLE = "11";

    protected boolean showSubChart;
    protected boolean touchEnable;
    protected boolean showTips;
    protected boolean showSPSLLine = true;
    protected boolean maxMinShowInScreen = true;
    protected float panRemainder;

    KCrossLineView crossLineView;
    ViewGroup parentViewGroup;
    OnKCrossLineMoveListener onKCrossLineMoveListener;
    OnKChartClickListener onKChartClickListener;
    OnSPSLLongPressListener onSPSLLongPressListener;
    final TimeLineAnimator timeLineAnimator = new TimeLineAnimator();
    GestureDetector gestureDetector;

    public OptionTradeKLineView(Context context) {
        super(context);
        init(context);
    }

    public OptionTradeKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionTradeKLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        latestView = new LatesView(context);
        latestView.setkLineView(this);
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
                if (hitTestLongPress(e.getX(), e.getY()) != 0) {
                    if (onSPSLLongPressListener != null) {
                        onSPSLLongPressListener.onKChartLongPress();
                    }
                } else if (showTips) {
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
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(crossLineView != null && crossLineView.isShowing());
        }
        return gestureDetector.onTouchEvent(event);
    }

    void onTap(float x, float y) {
        if (hitTestHoldOrder(x, y)) {
            return;
        }
        if (crossLineView != null && crossLineView.isShowing()) {
            crossLineView.hideCross();
            if (onKCrossLineMoveListener != null) {
                onKCrossLineMoveListener.hideCrossInfo();
            }
            return;
        }
        if (onKChartClickListener != null) {
            onKChartClickListener.event();
        }
    }

    /**
     * A drag to the left (positive distance) moves the window to newer candles, by whole candles.
     */
    void pan(float distanceX) {
        if (candleSpace <= 0 || candleList == null) {
            return;
        }
        panRemainder += distanceX;
        int candles = (int) (panRemainder / candleSpace);
        if (candles != 0) {
            panRemainder -= candles * candleSpace;
            endIndex = Math.max(1, Math.min(candleList.size(), endIndex + candles));
            invalidate();
        }
    }

    void moveCrossLine(float x, float y) {
        if (candleList == null || candleList.isEmpty() || candleSpace <= 0) {
            return;
        }
        int index = startIndex + (int) ((x - leftAxisWidth) / candleSpace);
        index = Math.max(startIndex, Math.min(index, Math.min(endIndex, candleList.size()) - 1));
        if (index < 0) {
            return;
        }
        double price = axisMinValue + (getHeight() * mainChartRatio - mainChartBottomOffset - y)
                * (axisMaxValue - axisMinValue) / getMainChartHeight();
        if (crossLineView != null) {
            crossLineView.setTagSize(priceTagHeight, priceTagArrowWidth);
            crossLineView.showCross(getCandleCenterX(getXByIndex(index)), y, ChartNumberUtil.formatPrice(price, priceDigits));
        }
        if (onKCrossLineMoveListener != null) {
            onKCrossLineMoveListener.onCrossLineMove(candleList.get(index));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainChartRatio = showSubChart ? 0.75f : 1f;
        if (candleList == null || candleList.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateAxisPadding();
        if (getChartWidth() <= 0 || endIndex <= startIndex || axisMaxValue <= axisMinValue) {
            return;
        }
        buildYLabels(canvas);
        drawHorizontalGrid(canvas);
        drawRightYLabels(canvas);
        drawXAxisLabels(canvas);
        if (TIME_LINE_CYCLE.equals(cycle)) {
            drawTimeLine(canvas);
        } else {
            drawCandles(canvas);
        }
        if (mainIndicatorType != -100) {
            drawLines(canvas, overlayLines);
        }
        if (showSubChart) {
            drawSubChart(canvas);
        }
        if (maxMinShowInScreen) {
            drawMaxMin(canvas);
        }
        if (showSPSLLine) {
            drawStopProfitLine(canvas);
            drawStopLossLine(canvas);
        }
        drawLastPriceLine(canvas);
        drawHoldOrders(canvas);
        touchRects[0] = null;
        drawExpandOrder(canvas);
        int last = candleList.size() - 1;
        latestView.getPoint().set(getCandleCenterX(getXByIndex(last)), priceToY(candleList.get(last).getClose()));
        latestView.draw(canvas);
    }

    /**
     * Body 0.88 of the slot from open to close (at least one line high), wick from high to low.
     */
    protected void drawCandles(Canvas canvas) {
        Paint paint = obtainPaint();
        paint.setStrokeWidth(Math.max(lineWidth, 1));
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            KCandle candle = candleList.get(i);
            paint.setColor(candle.getClose() >= candle.getOpen() ? upColor : downColor);
            float left = getXByIndex(i);
            float center = getCandleCenterX(left);
            canvas.drawLine(center, priceToY(candle.getHigh()), center, priceToY(candle.getLow()), paint);
            float openY = priceToY(candle.getOpen());
            float closeY = priceToY(candle.getClose());
            float top = Math.min(openY, closeY);
            canvas.drawRect(left, top, left + candleSpace * 0.88f, Math.max(Math.max(openY, closeY), top + paint.getStrokeWidth()), paint);
        }
    }

    protected void drawTimeLine(Canvas canvas) {
        Paint paint = obtainPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(upColor);
        paint.setStrokeWidth(Math.max(lineWidth * 2, 1));
        Path path = new Path();
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            float x = getCandleCenterX(getXByIndex(i));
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
     * Joins each line's non-zero points over the visible candles, by price.
     */
    protected void drawLines(Canvas canvas, List<IndicatorSeries<KCandle>> lines) {
        if (lines == null) {
            return;
        }
        Paint paint = obtainPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(lineWidth * 2, 1));
        ChartLineUtil.drawLines(canvas, paint, lines, startIndex, endIndex, i -> getCandleCenterX(getXByIndex(i)),
                this::priceToY);
    }

    /**
     * The sub chart: volume bars (type 103), MACD bars (102) and the sub lines, scaled to
     * minVol..maxVol below the main chart.
     */
    protected void drawSubChart(Canvas canvas) {
        if (maxVol == minVol) {
            return;
        }
        float top = getHeight() * mainChartRatio;
        float height = getHeight() - top - textPadding;
        Paint paint = obtainPaint();
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            double value;
            boolean up;
            if (subIndicatorType == 103) {
                value = candleList.get(i).getVolume();
                up = candleList.get(i).getClose() >= candleList.get(i).getOpen();
            } else if (subIndicatorType == 102 && secondaryCandles != null && i < secondaryCandles.size()) {
                value = secondaryCandles.get(i).getValue();
                up = value >= 0;
            } else {
                continue;
            }
            paint.setColor(up ? upColor : downColor);
            float zeroY = top + height - (float) ((Math.max(0, minVol) - minVol) * height / (maxVol - minVol));
            float y = top + height - (float) ((value - minVol) * height / (maxVol - minVol));
            float left = getXByIndex(i);
            canvas.drawRect(left, Math.min(zeroY, y), left + candleSpace * 0.88f, Math.max(zeroY, y), paint);
        }
        if (subLines == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(lineWidth * 2, 1));
        ChartLineUtil.drawLines(canvas, paint, subLines, startIndex, endIndex, i -> getCandleCenterX(getXByIndex(i)),
                value -> top + height - (float) ((value - minVol) * height / (maxVol - minVol)));
    }

    /**
     * Marks the visible highest high (maxHigh) and lowest low (minLow) with their prices.
     */
    protected void drawMaxMin(Canvas canvas) {
        Paint paint = obtainTextPaint();
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            KCandle candle = candleList.get(i);
            float x = getCandleCenterX(getXByIndex(i));
            if (candle.getHigh() == maxHigh) {
                canvas.drawText(ChartNumberUtil.formatPrice(maxHigh, priceDigits), x, priceToY(maxHigh) - innerMargin / 2, paint);
                break;
            }
        }
        for (int i = startIndex; i < endIndex && i < candleList.size(); i++) {
            KCandle candle = candleList.get(i);
            float x = getCandleCenterX(getXByIndex(i));
            if (candle.getLow() == minLow) {
                canvas.drawText(ChartNumberUtil.formatPrice(minLow, priceDigits), x, priceToY(minLow) + textHeight, paint);
                break;
            }
        }
    }

    public List<KCandle> getCandleList() {
        return candleList;
    }

    public List<KCandle> getKCandleObjList() {
        return candleList;
    }

    public void setkCandleObjList(List<KCandle> candles) {
        this.candleList = candles;
        postInvalidate();
    }

    public float getCandleX(int index) {
        return getXByIndex(index);
    }

    public float getCandleWidth() {
        return candleSpace;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleSpace = candleWidth;
    }

    public void refresh() {
        postInvalidate();
    }

    public int getDrawIndexStart() {
        return startIndex;
    }

    public int getDrawIndexEnd() {
        return endIndex;
    }

    public void setDrawIndexEnd(int endIndex) {
        this.endIndex = endIndex;
    }

    public TimeLineAnimator getTimeLineAnimator() {
        return timeLineAnimator;
    }

    public void setNumberScal(int scale) {
        this.priceDigits = scale;
    }

    public int getNumberScal() {
        return priceDigits;
    }

    public void setMainNormal(int normal) {
        this.mainIndicatorType = normal;
    }

    public void setMainLineData(List<IndicatorSeries<KCandle>> lines) {
        this.overlayLines = lines;
        postInvalidate();
    }

    /**
     * True while the cross line is on the left half, so the info box goes to the right.
     */
    public boolean isInfoOnRight() {
        return crossLineView != null && crossLineView.getCrossX() < getWidth() / 2f;
    }

    public void setCandlePostColor(int color) {
        this.upColor = color;
    }

    public void setCandleNegaColor(int color) {
        this.downColor = color;
    }

    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
    }

    public void setShowSubChart(boolean showSubChart) {
        this.showSubChart = showSubChart;
    }

    public void setAxisYtopHeight(float height) {
        this.mainChartTop = height;
    }

    public void setAxisYmiddleHeight(float height) {
        this.mainChartBottomOffset = height;
    }

    public void setAxisTitlein(boolean inside) {
        this.labelsInside = inside;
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

    public void setOnSPSLLongPressListener(OnSPSLLongPressListener listener) {
        this.onSPSLLongPressListener = listener;
    }

    public void setParentViewGroup(ViewGroup parentViewGroup) {
        this.parentViewGroup = parentViewGroup;
    }

    public void setLatitudeLineNumber(int count) {
        this.gridRows = count;
    }

    public void setLongitudeLineNumber(int count) {
        this.xLabelCount = count;
    }

    public void setMainChartRightSpace(float space) {
        this.mainChartRightSpace = space;
    }

    public void setLatitudeLineRightSpace(float space) {
        this.priceTagWidth = space;
    }

    public void setRightPriceHeight(float height) {
        this.priceTagHeight = height;
    }

    public void setRightPriceTriangleHeight(float height) {
        this.priceTagArrowWidth = height;
    }

    public void setMaxMinShowInScreen(boolean show) {
        this.maxMinShowInScreen = show;
    }

    public void setShowSPSLLine(boolean show) {
        this.showSPSLLine = show;
        postInvalidate();
    }

    /**
     * The time line's queue of pushed points and its latest-price animation: an update slides the
     * newest point to the new price, an addition moves the dot to the appended point.
     */
    public class TimeLineAnimator {
        public List<KCandle> getDataList() {
            return latestView.getLatesList();
        }

        public boolean isAnimating() {
            return latestView.isAnimating();
        }

        public void startUpdateAnimation() {
            latestView.playPointAnimationSkipSame();
        }

        public void startAddAnimation() {
            latestView.playPointAnimation();
        }
    }
}
