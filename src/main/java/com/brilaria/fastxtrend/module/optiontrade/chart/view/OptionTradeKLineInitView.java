/*
 * Draws an option-trading candlestick chart and the user's orders on it. computeDrawRange picks
 * the visible candle window and then calls computeMaxMinValues, which sets the price-axis bounds;
 * it widens them so the default stop-profit and stop-loss levels, and the expanded order's own
 * levels, stay in view. buildYLabels, priceToY and the draw methods read those bounds, so they
 * give correct results only after the range has been computed for the current data. drawHoldOrders
 * and drawExpandOrder record the screen areas they paint in holdRectMap and touchRects, which
 * hitTestHoldOrder and hitTestLongPress then check against touch points. setHoldList chooses which
 * order is expanded, using OptionTradeState's nearest orders and the autoExpandOrder flag, and
 * posts each choice as an OptionTradeOrderEvent on EventBus.
 */
package com.brilaria.fastxtrend.module.optiontrade.chart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.kchart.chart.LatesView;
import com.brilaria.fastxtrend.kchart.chart.candle.KLineBaseView;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeOrderEvent;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import chartmodel.IndicatorSeries;
import kline.KCandle;
import api.ApiUrls;

public class OptionTradeKLineInitView extends KLineBaseView {
    /**
     * Main-chart candles. overlayLines, subLines and secondaryCandles are read with the same index
     * i as this list, so over the visible window they must be at least as long and aligned with
     * it.
     */
    protected List<KCandle> candleList;
    /**
     * Main-chart indicator series whose point values can raise maxValue or lower minValue in
     * computeMaxMinValues.
     */
    protected List<IndicatorSeries<KCandle>> overlayLines;
    /**
     * Sub-chart indicator series whose point values feed maxVol and minVol in computeMaxMinValues.
     */
    protected List<IndicatorSeries<KCandle>> subLines;
    /**
     * Read only when subIndicatorType is 102, where each candle's high and low widen the sub-chart
     * range.
     */
    protected List<KCandle> secondaryCandles;

    /**
     * Key into ApiUrls.CYCLE_MILLIS. findCandleIndex reads that map without checking the key, so
     * the cycle must be set to a known key before any hold or expanded order is drawn.
     */
    String cycle;
    TradeProduct currentProduct;
    List<OptionOrder> holdList;
    /**
     * Order drawn with its own stop lines and amount label. drawHoldOrders and joinOrderKeys skip
     * it, so it never gets a plain marker as well.
     */
    OptionOrder expandOrder;
    public LatesView latestView;

    String tag = "OptionTradeKLineInitView";
    /**
     * In computeMaxMinValues, 103 ranges the sub chart by volume from zero, 102 by
     * secondaryCandles plus subLines, and any other value by subLines alone.
     */
    protected int mainIndicatorType = 1;
    protected int subIndicatorType = 103;

    /**
     * When false, hitTestLongPress reports no hit whatever the touch point is.
     */
    protected boolean longPressEnabled = true;
    /**
     * Slot 0 holds the close-button area set by drawExpandOrder. hitTestLongPress returns 1 for a
     * hit in slot 0 and 2 for a hit in slot 1.
     */
    RectF[] touchRects = new RectF[2];
    /**
     * Joined order numbers from the previous setHoldList call, used to tell whether the hold list
     * changed enough to need a redraw.
     */
    String lastHoldKey = "";
    /**
     * Rebuilt on every drawHoldOrders pass. RectF compares by coordinates, so two markers with the
     * same bounds share one entry and the later order replaces the earlier one.
     */
    HashMap<RectF, OptionOrder> holdRectMap = new HashMap<>();


    /**
     * Every constructor calls initResources, which replaces these pixel defaults with values
     * converted from dp.
     */
    float labelHeight = 36;
    float labelTextSize = 20;
    float labelPadding = 10;
    float orderCircleSize = 32;
    /**
     * Slightly smaller than orderCircleSize, so the coloured disc drawn over the white one leaves
     * a thin white ring.
     */
    float orderCircleOuterSize = 30;
    float arrowWidth = 14;
    float arrowHeight = 10;

    protected int whiteColor = Color.parseColor("#FFFFFF");
    float priceTextSize = 20;

    protected int darkColor = Color.parseColor("#030716");

    /**
     * Icon and text of the close button that drawExpandOrder shows under the label of a nearby
     * order.
     */
    protected Bitmap closeBitmap = null;
    protected String closeText = "";

    /**
     * When true, setHoldList expands the first nearest order on every update. hitTestHoldOrder
     * clears it, so an order the user tapped stays expanded.
     */
    protected boolean autoExpandOrder = true;


    /**
     * Colour of the expanded order's stop-loss line and tag.
     */
    protected int priceLineColor = Color.parseColor("#AEB9DB");

    protected int secondaryColor = Color.parseColor("#AEB9DB");


    /**
     * Each constructor ends with initResources, which needs the Context to convert dp sizes and to
     * load the close icon and text.
     */
    public OptionTradeKLineInitView(Context context) {
        super(context);
        initResources(context);
    }

    public OptionTradeKLineInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public OptionTradeKLineInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }


    //获取蜡烛中心点的x
    public float getCandleCenterX(float rectLeft) {
        // A candle body is 88% of its slot. For example, with candleSpace 20 and rectLeft 100 the
        // body is 17.6 wide and its center is at 108.8.
        float rectWidth = getCandleSpace() * 0.88f;
        return rectLeft + rectWidth / 2;
    }

    public TradeProduct getCurrentProduct() {
        return currentProduct;
    }

    public String getCycle() {
        return cycle;
    }

    public OptionOrder getExpandOptionTradeOrderObj() {
        return expandOrder;
    }

    /**
     * Example: leftAxisWidth 40, candleSpace 10, startIndex 50 and index 53 give 70. Any index
     * below startIndex, including -1 from findCandleIndex, lands left of the chart area.
     */
    public float getXByIndex(int index) {
        // 计算index对应的x坐标
        return leftAxisWidth + candleSpace * ((index - startIndex));
    }

    public boolean isAutoExpandOptionTradeOrder() {
        return autoExpandOrder;
    }

    /**
     * Draws gridRows horizontal lines from the bottom of the main chart upward: the outer two are
     * solid and the inner ones dashed.
     */
    protected void drawHorizontalGrid(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        int gridNum = gridRows;

        float mainChartHeight = getMainChartHeight();
        Paint paint = obtainPaint();
        paint.setColor(gridLineColor);
        paint.setStrokeWidth(lineWidth);
        Paint textPaint = obtainTextPaint();
        float gridStartX = leftAxisWidth;
        float gridEndX = getWidth() - rightAxisWidth - priceTagWidth;
        // Rows are counted from the main chart's bottom edge, so i = 0 is the bottom line and
        // matches yLabels index 0, the lowest price.
        float gridStartY = mainChartTop + getMainChartHeight();
        float gridIntervalY = 0;
        // With a single row the interval stays 0 and so avoids dividing by zero; every line then
        // falls on the bottom edge.
        if (gridNum > 1) {
            gridIntervalY = mainChartHeight / (float) (gridNum - 1);
        }

        Paint dbPaint = obtainPaint();
        dbPaint.setStyle(Paint.Style.STROKE); // 设置空心
        dbPaint.setColor(dashLineColor);
        dbPaint.setStrokeWidth(lineWidth);
        dbPaint.setPathEffect(dashEffect);

        for (int i = 0; i < gridNum; i++) {
            float y = gridStartY - i * gridIntervalY;
            if (i == 0 || i == gridNum - 1) {
                canvas.drawLine(gridStartX, y, gridEndX, y, paint);
            } else {
                Path path = new Path();
                path.moveTo(gridStartX, y);
                path.lineTo(gridEndX, y);
                canvas.drawPath(path, dbPaint);
            }

            // yLabels must already hold at least gridRows entries; buildYLabels fills it in the
            // same bottom-to-top order.
            String labelText = yLabels.get(i);
            textPaint.setColor(yAxisTextColor);
            float textWidth = textPaint.measureText(labelText);
            Paint.FontMetricsInt labelFm = textPaint.getFontMetricsInt();
            Rect labelTextRect = new Rect((int) (gridStartX - textWidth - textPadding),
                    (int) (y - (labelFm.bottom - labelFm.top) / 2),
                    (int) (gridStartX),
                    (int) (y + (labelFm.bottom - labelFm.top) / 2)
            );
            if (labelsInside) {
                labelTextRect = new Rect((int) (gridStartX + textPadding),
                        (int) (y - (labelFm.bottom - labelFm.top) / 2),
                        (int) (gridStartX + textPadding + textWidth),
                        (int) (y + (labelFm.bottom - labelFm.top) / 2)
                );
            }
        }
    }

    /**
     * Writes the price labels at the right edge, one per grid row, using the same row spacing as
     * drawHorizontalGrid.
     */
    protected void drawRightYLabels(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        int gridNum = gridRows;

        float mainChartHeight = getMainChartHeight();
        Paint textPaint = obtainTextPaint();
        float labelRight = getWidth() - rightAxisWidth;
        float gridStartY = mainChartTop + getMainChartHeight();
        float gridIntervalY = 0;
        if (gridNum > 1) {
            // mainChartHeight is a float, so this is float division and rows keep fractional
            // spacing.
            gridIntervalY = mainChartHeight / (gridNum - 1);
        }

        for (int i = 0; i < gridNum; i++) {
            float y = gridStartY - i * gridIntervalY;
            textPaint.setColor(yAxisTextColor);
            String labelText = yLabels.get(i);
            float textWidth = textPaint.measureText(labelText);
            int rightX = (int) labelRight;
            Rect labelTextRect = new Rect((int) (labelRight - textWidth - textPadding),
                    (int) (y - textHeight / 2),
                    rightX,
                    (int) (textHeight / 2 + y));
            if (labelsInside) {
                labelTextRect = new Rect((int) (labelRight - textWidth - textPadding),
                        (int) (y - textHeight / 2),
                        rightX,
                        (int) (textHeight / 2 + y));
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            //最下和最上的标签不居中，避免超出图表
            if (i == 0) {
                canvas.drawText(labelText, labelTextRect.centerX(), y, textPaint);
            } else if (i == gridNum - 1) {
                canvas.drawText(labelText, labelTextRect.centerX(), y + textHeight, textPaint);
            } else {
                drawTextInRect(canvas, labelText, labelTextRect, textPaint);
            }
        }
    }

    /**
     * Picks an anchor candle, then draws up to xLabelCount + 1 vertical lines with time labels,
     * spaced xInterval candles apart. Times past the last loaded candle are extrapolated from the
     * cycle length.
     */
    protected void drawXAxisLabels(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        float y = getMainChartHeight();
        Paint paint = obtainPaint();
        paint.setColor(xAxisLineColor);
        paint.setStrokeWidth(lineWidth);

        Paint textPaint = obtainPaint();
        textPaint.setColor(this.xAxisTextColor);
        textPaint.setTextSize(this.axisTextSize);
        getAxisHeight();

        float xAxisBottom = getMainChartHeight();
        int containerHeight = getHeight();


        if (candleList == null) {
            return;
        }
        RectF xRect = new RectF();
        xRect.left = leftAxisWidth;

        Paint linePaint = obtainPaint();
        linePaint.setColor(xAxisLineColor);
        linePaint.setStrokeWidth(lineWidth);
        // If the search below finds no candle, the anchor stays at the first visible candle.
        int index = startIndex;
        KCandle klineObj = candleList.get(index);

        int visableXaxisNum = xLabelCount;
        for (int i = startIndex; i < endIndex; i++) {
            KCandle kObj = candleList.get(i);
            xRect.right = xRect.left + candleSpace * 0.88f;

            // The search runs only when there are more candles than labels and at least a full
            // window, and it never picks the last visible candle.
            if (i >= startIndex && i < endIndex - 1 && candleList.size() > xLabelCount && candleList.size() >= drawCount) {
                // Example: drawCount 50 and xLabelCount 4 give gapNum 13 and residue 2. A candle
                // qualifies when (i - 3) % 13 == 0, that is i = 3, 16, 29 and so on, and the first
                // one at or after startIndex becomes the anchor.
                int gapNum = (int) Math.ceil((double) drawCount / visableXaxisNum);
                int residue = drawCount % visableXaxisNum;
                if (i < endIndex && i >= startIndex && (i - 1 - residue) % gapNum == 0) {
                    index = i;
                    klineObj = candleList.get(i);
                    break;
                }
            }
            xRect.left += candleSpace;
        }


        // Stays -1 for a cycle missing from CYCLE_MILLIS; then only the anchor label is drawn,
        // because each later step is skipped.
        long cycleMillis = -1;
        if (ApiUrls.CYCLE_MILLIS.containsKey(cycle)) {
            cycleMillis = ApiUrls.CYCLE_MILLIS.get(cycle);
        }
        // Same spacing as gapNum above, so the labels after the anchor line up with the candles
        // the search would have matched.
        int xInterval = (int) Math.ceil((double) drawCount / visableXaxisNum);
        long newTime = 0;
        // Inclusive bound, so one label more than xLabelCount can be drawn.
        for (int j = 0; j <= visableXaxisNum; j++) {
            float xPos = 0;
            String timeStr = "";
            // 在循环内计算有效的xPixel值
            if (j == 0) {
                xPos = getCandleCenterX(getXByIndex(index));
                float chartTop = mainChartTop;
                canvas.drawLine(xPos, chartTop, xPos, chartTop + getMainChartHeight(), linePaint);
                newTime = klineObj.getTime();
                timeStr = TimeUtils2.formatAxisTime(getContext(), newTime, cycle);
            } else {
                if (cycleMillis == -1) {
                    continue;
                }
                int nextIndex = xInterval * j + index;
                xPos = getCandleCenterX(getXByIndex(nextIndex));
                // Inside the window the real candle time is used. Beyond it, time advances from
                // the previous label; for example, a 60000 ms cycle with xInterval 13 adds 780000
                // ms per label.
                if (nextIndex < endIndex) {
                    newTime = candleList.get(nextIndex).getTime();
                } else {
                    newTime = newTime + xInterval * cycleMillis + 0;
                }
                timeStr = TimeUtils2.formatAxisTime(getContext(), newTime, cycle);
            }

            // Returns from the whole method at the first label past the chart's right edge, since
            // every later one lies further right.
            if (xPos > leftAxisWidth + getChartWidth()) {
                return;
            }
            float chartTop = mainChartTop;
            canvas.drawLine(xPos, chartTop, xPos, chartTop + getMainChartHeight(), linePaint);
            Paint axisPaint = obtainAxisTextPaint();
            float labelWidth = axisPaint.measureText(timeStr);
            // The label is centered on its line, then clamped to start no further left than
            // leftAxisWidth and to end no further right than the right axis.
            float alignedX = xPos - labelWidth / 2;
            if (alignedX < leftAxisWidth) {
                alignedX = leftAxisWidth;
            }
            if (alignedX + labelWidth > getWidth() - rightAxisWidth) {
                alignedX = getWidth() - rightAxisWidth - labelWidth;
            }
            // Baseline placed one axis text size below the main chart's bottom edge.
            canvas.drawText(timeStr, alignedX, mainChartTop + getMainChartHeight() + this.axisTextSize, axisPaint);
        }
    }

    /**
     * Fits as many candle slots as the chart width allows, positions the window of indices over
     * candleList, then recomputes the axis bounds.
     */
    protected void computeDrawRange() {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        drawCount = ChartNumberUtil.toInt((getChartWidth()) / candleSpace);
        // Stretches the spacing so that drawCount slots fill the chart width exactly; for example,
        // a width of 1000 holding 33 slots gives a spacing of about 30.30.
        candleSpace = (getChartWidth()) / drawCount;

        DebugLog.debug(tag, "drawCount=" + drawCount);

        // 初始化绘制结束索引
        if (endIndex == 0) {
            endIndex = candleList.size();
        }

        if (endIndex > candleList.size()) {
            endIndex = candleList.size();
        }
        // Keeps the window full. Example: 20 candles and drawCount 33 set endIndex to 33 and
        // startIndex to 0, and the step below then cuts endIndex back to 20.
        if (endIndex < drawCount) {
            endIndex = drawCount;
        }
        startIndex = endIndex - drawCount;
        if (drawCount > candleList.size()) {
            endIndex = candleList.size();
        }
        // 再次确保绘制起始索引不小于0
        if (startIndex < 0) {
            startIndex = 0;
        }
        // Axis bounds depend on which candles are visible, so they are recomputed after every
        // window change.
        computeMaxMinValues();
    }

    /**
     * Scans the visible candles: the first one seeds the price and sub-chart extremes and the rest
     * widen them. The price range is then padded and stretched to include the stop levels.
     */
    protected void computeMaxMinValues() {
        if (candleList == null || candleList.size() == 0) {
            return;
        }

        for (int i = startIndex; i < endIndex; i++) {
            // Indices outside candleList are skipped, so a window reaching past the data does not
            // index out of range.
            if (i < 0 || i > candleList.size() - 1) {
                continue;
            }
            KCandle kObj = candleList.get(i);
            if (i == startIndex) {
                maxValue = kObj.getHigh();
                minValue = kObj.getLow();
                maxHigh = kObj.getHigh();
                minLow = kObj.getLow();
                // Volume mode always keeps the sub-chart floor at zero.
                if (subIndicatorType == 103) {
                    maxVol = kObj.getVolume();
                    minVol = 0;
                } else if (subIndicatorType == 102) {
                    if (secondaryCandles != null && secondaryCandles.size() > 0) {
                        maxVol = secondaryCandles.get(i).getHigh();
                        minVol = secondaryCandles.get(i).getLow();
                    }

                    if (subLines != null && subLines.size() > 0) {
                        for (int j = 0; j < subLines.size(); j++) {
                            IndicatorSeries<KCandle> lineSeries = subLines.get(j);
                            if (lineSeries == null || lineSeries.getPoints() == null) {
                                continue;
                            }
                            if (maxVol < lineSeries.getPoints().get(i).getValue()) {
                                maxVol = lineSeries.getPoints().get(i).getValue();
                            }
                            // A zero point value never lowers minVol, so zero entries in a series
                            // do not pull the range down.
                            if (minVol > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() != 0) {
                                minVol = lineSeries.getPoints().get(i).getValue();
                            }
                        }
                    }
                } else {
                    if (subLines != null && subLines.size() > 0) {
                        for (int j = 0; j < subLines.size(); j++) {
                            IndicatorSeries<KCandle> lineSeries = subLines.get(j);
                            if (lineSeries == null || lineSeries.getPoints() == null) {
                                continue;
                            }
                            // The first series resets maxVol and minVol at the seed candle, so
                            // values from an earlier computation are not carried over.
                            if (j == 0) {
                                maxVol = lineSeries.getPoints().get(i).getValue();
                                minVol = lineSeries.getPoints().get(i).getValue();
                            }
                            if (maxVol < lineSeries.getPoints().get(i).getValue()) {
                                maxVol = lineSeries.getPoints().get(i).getValue();
                            }
                            if (minVol > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() != 0) {
                                minVol = lineSeries.getPoints().get(i).getValue();
                            }
                        }
                    }
                }

                if (overlayLines != null && overlayLines.size() > 0) {
                    for (IndicatorSeries<KCandle> lineSeries : overlayLines) {
                        if (lineSeries == null || lineSeries.getPoints() == null) {
                            continue;
                        }
                        if (maxValue < lineSeries.getPoints().get(i).getValue()) {
                            maxValue = lineSeries.getPoints().get(i).getValue();
                        }
                        if (minValue > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() != 0) {
                            minValue = lineSeries.getPoints().get(i).getValue();
                        }
                    }
                }

            } else {
                if (maxValue < kObj.getHigh()) {
                    maxValue = kObj.getHigh();
                }
                if (minValue > kObj.getLow()) {
                    minValue = kObj.getLow();
                }
                if (maxHigh < kObj.getHigh()) {
                    maxHigh = kObj.getHigh();
                }
                if (minLow > kObj.getLow()) {
                    minLow = kObj.getLow();
                }
                if (subIndicatorType == 103) {
                    if (maxVol < kObj.getVolume()) {
                        maxVol = kObj.getVolume();
                    }
                    minVol = 0;
                } else if (subIndicatorType == 102) {
                    if (secondaryCandles != null && secondaryCandles.size() > 0) {
                        if (maxVol < secondaryCandles.get(i).getHigh()) {
                            maxVol = secondaryCandles.get(i).getHigh();
                        }
                        if (minVol > secondaryCandles.get(i).getLow()) {
                            minVol = secondaryCandles.get(i).getLow();
                        }
                    }
                    if (subLines != null && subLines.size() > 0) {

                        for (int j = 0; j < subLines.size(); j++) {
                            IndicatorSeries<KCandle> lineSeries = subLines.get(j);
                            if (lineSeries == null || lineSeries.getPoints() == null) {
                                continue;
                            }
                            if (maxVol < lineSeries.getPoints().get(i).getValue()) {
                                maxVol = lineSeries.getPoints().get(i).getValue();
                            }
                            if (minVol > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() != 0) {
                                minVol = lineSeries.getPoints().get(i).getValue();
                            }
                        }
                    }
                } else {
                    if (subLines != null && subLines.size() > 0) {
                        for (IndicatorSeries<KCandle> lineSeries : subLines) {
                            if (lineSeries == null || lineSeries.getPoints() == null) {
                                continue;
                            }
                            if (maxVol < lineSeries.getPoints().get(i).getValue()) {
                                maxVol = lineSeries.getPoints().get(i).getValue();
                            }
                            if (minVol > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() != 0) {
                                minVol = lineSeries.getPoints().get(i).getValue();
                            }
                        }

                    }

                }
                if (overlayLines != null && overlayLines.size() > 0) {
                    for (IndicatorSeries<KCandle> lineSeries : overlayLines) {
                        if (lineSeries == null || lineSeries.getPoints() == null) {
                            continue;
                        }
                        if (maxValue < lineSeries.getPoints().get(i).getValue()) {
                            maxValue = lineSeries.getPoints().get(i).getValue();
                        }
                        // Unlike at the seed candle, only positive overlay values can lower
                        // minValue here.
                        if (minValue > lineSeries.getPoints().get(i).getValue() && lineSeries.getPoints().get(i).getValue() > 0) {
                            minValue = lineSeries.getPoints().get(i).getValue();
                        }
                    }
                }
            }
        }


        // Makes a sub-chart range that crosses zero symmetric around zero. For example, maxVol 5
        // and minVol -8 become 8 and -8.
        if (symmetricSubChart) {
            if (maxVol > 0 && minVol < 0) {
                if (maxVol > Math.abs(minVol)) {
                    minVol = -maxVol;
                } else {
                    maxVol = -minVol;
                }
            }
        }


        double maxPrice = maxValue;
        double minPrice = minValue;
        int gridNum = gridRows;
        // Pads each side by half a grid step. Example: max 110, min 100 and gridRows 5 give an
        // axis from 99 to 111.
        axisMinValue = minPrice - (maxPrice - minPrice) / gridNum / 2;
        axisMaxValue = maxPrice + (maxPrice - minPrice) / gridNum / 2;

        //止损价格如果过高，也要考虑进来
        KCandle candleObj = candleList.get(candleList.size() - 1);
        double close = candleObj.getClose();
        double maxPrice2 = calcStopProfitPrice(close);
        // Without a product both defaults are neutral: minPrice2 equals the axis minimum, and
        // calcStopProfitPrice returns 0.
        double minPrice2 = currentProduct != null ? calcStopLossPrice(close) : axisMinValue;

        //展开订单的止盈止损价
        OptionOrder optionTradeOrderObj = expandOrder;
        if (optionTradeOrderObj != null) {
            // For buyType "2" the stop-profit level is the upper one and the stop-loss level the
            // lower one; for every other type they swap. Both are parsed with Double.parseDouble,
            // so a null or non-numeric price throws here.
            if ("2".equals(optionTradeOrderObj.getBuyType())) {
                double stopProfitPrice = Double.parseDouble(optionTradeOrderObj.getStopProfitPrice());
                maxPrice2 = Math.max(maxPrice2, stopProfitPrice);

                double stopLossPrice = Double.parseDouble(optionTradeOrderObj.getStopLossPrice());
                minPrice2 = Math.min(minPrice2, stopLossPrice);

            } else {
                double stopLossPrice = Double.parseDouble(optionTradeOrderObj.getStopLossPrice());
                maxPrice2 = Math.max(maxPrice2, stopLossPrice);

                double stopProfitPrice = Double.parseDouble(optionTradeOrderObj.getStopProfitPrice());
                minPrice2 = Math.min(minPrice2, stopProfitPrice);
            }

        }
        // A level outside the padded axis moves that bound to the level plus the same half-step
        // pad. Example: level 115, range 10, gridRows 5 give 116.
        if (maxPrice2 > axisMaxValue) {
            axisMaxValue = maxPrice2 + (maxValue - minValue) / gridRows / 2;
        }

        if (minPrice2 < axisMinValue) {
            axisMinValue = minPrice2 - (maxValue - minValue) / gridRows / 2;
        }


        DebugLog.debug(tag, "maxValue=" + maxValue + " minValue=" + minValue + " maxVol=" + maxVol);

    }

    public void setCurrentProduct(TradeProduct currentProduct) {
        this.currentProduct = currentProduct;
        // postInvalidate can be called from a non-UI thread and only schedules a redraw.
        postInvalidate();
    }

    /**
     * Dashed stop-loss line for the current product, computed from the newest close.
     */
    protected void drawStopLossLine(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        if (currentProduct == null) {
            return;
        }
        KCandle candleObj = candleList.get(candleList.size() - 1);
        double stopLossPrice = calcStopLossPrice(candleObj.getClose());
        int stopLossColor = this.stopLineColor;
        String stopLossPriceStr = getResources().getString(R.string.s2_278);
        drawPriceLine(canvas, stopLossPrice, stopLossColor, stopLossColor, stopLossPriceStr);
    }

    public double calcStopLossPrice(double close) {
        if (currentProduct == null) {
            return 0;
        }
        // Example: close 100, point step 0.01 and 50 stop-loss points give 99.5. Without a product
        // the method returns 0.
        return close - DecimalUtils.multiply2(currentProduct.getCalPointStep(), currentProduct.getStopLossPoint());
    }

    protected void drawStopProfitLine(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        if (currentProduct == null) {
            return;
        }
        KCandle candleObj = candleList.get(candleList.size() - 1);
        double stopProfitPrice = calcStopProfitPrice(candleObj.getClose());
        int stopProfitColor = this.stopLineColor;
        String stopProfitPriceStr = getResources().getString(R.string.s2_277);
        drawPriceLine(canvas, stopProfitPrice, stopProfitColor, stopProfitColor, stopProfitPriceStr);
    }

    public double calcStopProfitPrice(double close) {
        if (currentProduct == null) {
            return 0;
        }
        // Mirrors calcStopLossPrice but adds the stop-profit points above the close.
        return close + DecimalUtils.multiply2(currentProduct.getCalPointStep(), currentProduct.getStopProfitPoint());
    }

    protected void drawLastPriceLine(Canvas canvas) {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        KCandle candleObj = candleList.get(candleList.size() - 1);
        double lastPrice = candleObj.getClose();
        int priceColor = lastPriceLineColor;
        int stopLossColor = lastPriceBgColor;
        // The empty label lets the dashed line start at the chart's left edge.
        drawPriceLine(canvas, lastPrice, priceColor, stopLossColor, "");
    }

    /**
     * Draws a dashed line at the price's y, with an optional label at its left end, and a
     * right-side arrow tag showing the price formatted to priceDigits.
     */
    private void drawPriceLine(Canvas canvas, double price, int paintEffectColor, int priceBgColor,
                               String extraLeftText) {
        float gridStartX = leftAxisWidth;
        float gridEndX = getWidth() - rightAxisWidth - priceTagWidth;
        Paint dbPaint = obtainPaint();
        dbPaint.setStyle(Paint.Style.STROKE);
        dbPaint.setColor(paintEffectColor);
        dbPaint.setStrokeWidth(lineWidth);
        dbPaint.setPathEffect(dashEffect);
        float y = priceToY(price);
        Paint textPaint = obtainTextPaint();
        float bLen = 0;
        // The label's width is kept in bLen so that the dashed line starts after the text instead
        // of running through it.
        if (!StringUtils2.isEmpty(extraLeftText)) {
            textPaint.setColor(paintEffectColor);
            textPaint.setTextSize(priceTextSize);
            float bWidth = textPaint.measureText(extraLeftText);
            bLen = bWidth;
            RectF labelTextRect = new RectF(gridStartX, y - priceTextSize / 2, gridStartX + bWidth, y + priceTextSize / 2);
            drawTextInRectF(canvas, extraLeftText, labelTextRect, textPaint);
        }


        Path path2 = new Path();
        path2.moveTo(gridStartX + bLen, y);
        path2.lineTo(gridEndX, y);
        canvas.drawPath(path2, dbPaint);

        Paint paint = obtainPaint();
        paint.setColor(priceBgColor);
        //右侧价格标签
        dbPaint.setStyle(Paint.Style.FILL);

        // The tag's tip is on the line at the plot's right edge; the arrow widens over
        // priceTagArrowWidth into a box priceTagHeight tall that ends at the right axis.
        float w = getWidth() - rightAxisWidth - priceTagWidth;
        Path path = new Path();
        path.moveTo(w, y);
        path.lineTo(w + priceTagArrowWidth, y - priceTagHeight / 2f);
        path.lineTo(getWidth() - rightAxisWidth, y - priceTagHeight / 2f);
        path.lineTo(getWidth() - rightAxisWidth, y + priceTagHeight / 2f);
        path.lineTo(w + priceTagArrowWidth, y + priceTagHeight / 2f);
        path.close();
        canvas.drawPath(path, paint);


        String priceText = ChartNumberUtil.formatPrice(price, priceDigits);
        textPaint.setTextSize(priceTagTextSize);
        textPaint.setColor(priceTagTextColor);
        textPaint.measureText(priceText);
        Rect labelTextRect = new Rect((int) (getWidth() - rightAxisWidth - textPadding - priceTagWidth), (int) (y - priceTagTextSize / 2f),
                (int) (getWidth() - rightAxisWidth), (int) (y + priceTagTextSize / 2f));
        drawTextInRect(canvas, priceText, labelTextRect, textPaint);
    }

    /**
     * Maps a price linearly onto the main chart using the current axis bounds. Passing -1 means
     * the newest close. Example: bottom 680, axis 99 to 111 and height 600 put price 105 at 380.
     */
    public float priceToY(double price) {
        double nowPrice = price;
        if (price == -1) {
            KCandle candleObj = candleList.get(candleList.size() - 1);
            nowPrice = candleObj.getClose();
        }
        return getHeight() * mainChartRatio - mainChartBottomOffset
                - (float) ((nowPrice - axisMinValue) * getMainChartHeight() / (axisMaxValue - axisMinValue));
    }

    /**
     * Converts every marker and label size from dp for the current screen density, and loads the
     * close icon and text that drawExpandOrder uses.
     */
    protected void initResources(Context context) {
        outerMargin = DensityUtil.dpToPx(context, 11);
        innerMargin = DensityUtil.dpToPx(context, 7);

        orderCircleSize = DensityUtil.dpToPx(context, 16);
        orderCircleOuterSize = DensityUtil.dpToPx(context, 15);
        arrowWidth = DensityUtil.dpToPx(context, 7);
        arrowHeight = DensityUtil.dpToPx(context, 5);
        labelHeight = DensityUtil.dpToPx(context, 18);
        labelTextSize = DensityUtil.dpToPx(context, 10);
        labelPadding = DensityUtil.dpToPx(context, 5);
        priceTextSize = DensityUtil.dpToPx(context, 10);

        closeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.optiontrade_nearby_close);

        closeText = context.getString(R.string.s2_126);
    }

    /**
     * Draws a round marker with a direction arrow for each held order except the expanded one, and
     * records each marker's bounds so taps can be matched to the order.
     */
    public void drawHoldOrders(Canvas canvas) {
        if (holdList == null || holdList.size() == 0) {
            // The map is cleared even with no orders, so earlier hit areas do not stay tappable.
            holdRectMap.clear();
            return;
        }
        holdRectMap.clear();
        for (OptionOrder optionTradeOrderObj : holdList) {
            if (expandOrder != null && expandOrder.getOrderNum().equals(optionTradeOrderObj.getOrderNum())) {
                continue;
            }
            float y = priceToY(Double.parseDouble(optionTradeOrderObj.getCreatePrice()));
            // When the order's stop prices differ, the marker is shifted half a circle up for
            // buyType "2" and down otherwise.
            if (optionTradeOrderObj.hasDifferentStopPrices()) {
                if ("2".equals(optionTradeOrderObj.getBuyType())) {
                    y = y - orderCircleSize / 2;
                } else {
                    y = y + orderCircleSize / 2;
                }
            }
            // This can return -1 when no candle covers the order time; the marker is then placed
            // left of the first candle.
            int orderIndex = findCandleIndex(candleList, optionTradeOrderObj);
            float x = getXByIndex(orderIndex);

            DebugLog.error(tag, "holdx======" + x + "====holdy======" + y);
            float cx = getCandleCenterX(x);
            Paint paint = obtainPaint();
            paint.setColor(whiteColor);
            // A white disc comes first, then the smaller coloured disc, then a white triangle on
            // top, leaving a white ring around the marker.
            canvas.drawCircle(cx, y, orderCircleSize / 2, paint);

            RectF holdRect = new RectF(cx - orderCircleSize / 2, y - orderCircleSize / 2, cx + orderCircleSize / 2, y + orderCircleSize / 2);
            holdRectMap.put(holdRect, optionTradeOrderObj);


            Path path2 = new Path();
            if ("2".equals(optionTradeOrderObj.getBuyType())) {
                //向上三角
                paint.setColor(upColor);
                path2.moveTo(cx - arrowWidth / 2, y + arrowHeight / 2);
                path2.lineTo(cx, y - arrowHeight / 2);
                path2.lineTo(cx + arrowWidth / 2, y + arrowHeight / 2);
            } else {
                //向下三角
                paint.setColor(downColor);
                path2.moveTo(cx - arrowWidth / 2, y - arrowHeight / 2);
                path2.lineTo(cx, y + arrowHeight / 2);
                path2.lineTo(cx + arrowWidth / 2, y - arrowHeight / 2);
            }


            canvas.drawCircle(cx, y, orderCircleOuterSize / 2, paint);
            path2.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(whiteColor);
            canvas.drawPath(path2, paint);

        }
    }

    //绘制展开订单信息
    public void drawExpandOrder(Canvas canvas) {
        if (expandOrder == null) {
            return;
        }
        //止盈
        double stopProfitPrice = Double.parseDouble(expandOrder.getStopProfitPrice());
        int priceColor = this.upColor;
        String stopProfitPriceStr = getContext().getResources().getString(R.string.s2_107);
        drawPriceLine(canvas, stopProfitPrice, priceColor, priceColor, stopProfitPriceStr);

        //止损
        double stopLossPrice = Double.parseDouble(expandOrder.getStopLossPrice());
        int stopLossColor = this.priceLineColor;
        String stopLossPriceStr = getContext().getResources().getString(R.string.s2_106);
        drawPriceLine(canvas, stopLossPrice, stopLossColor, stopLossColor, stopLossPriceStr);


        float y = priceToY(Double.parseDouble(expandOrder.getCreatePrice()));
        // Shifts the label by half its height, up for buyType "2" and down otherwise, matching the
        // offset used for hold markers.
        if (expandOrder.hasDifferentStopPrices()) {
            if ("2".equals(expandOrder.getBuyType())) {
                y = y - labelHeight / 2;
            } else {
                y = y + labelHeight / 2;
            }
        }
        int orderIndex = findCandleIndex(candleList, expandOrder);
        float x = getXByIndex(orderIndex);

        float cx = getCandleCenterX(x);
        Paint paint = obtainPaint();
        Paint textPaint = obtainTextPaint();
        textPaint.setColor(whiteColor);
        textPaint.setTextSize(labelTextSize);
        String expandPriceStr = getContext().getString(R.string.s3_28, DecimalUtils.formatAmountByMode(expandOrder.getAmount()), AppSettings.getInstance().getCurrencyUnit());
        float expandPriceWidth = textPaint.measureText(expandPriceStr);
        paint.setColor(whiteColor);
        //中间矩形
        RectF rectF = new RectF(cx - expandPriceWidth - labelPadding * 2 - orderCircleSize / 2, y - labelHeight / 2,
                cx + (labelPadding - orderCircleSize) / 2 + orderCircleSize, y + labelHeight / 2);
        canvas.drawRoundRect(rectF, labelHeight / 2, labelHeight / 2, paint);

        //图标背景色
        if ("2".equals(expandOrder.getBuyType())) {
            paint.setColor(priceColor);
        } else {
            paint.setColor(downColor);
        }

        // The same pill inset by textPadding / 2 and filled with the direction colour, so a white
        // border remains around it.
        RectF bgRectF = new RectF(cx - expandPriceWidth - labelPadding * 2 - orderCircleSize / 2 + textPadding / 2, y - labelHeight / 2 + textPadding / 2,
                cx + (labelPadding - orderCircleSize) / 2 + orderCircleSize - textPadding / 2, y + labelHeight / 2 - textPadding / 2);
        canvas.drawRoundRect(bgRectF, labelHeight / 2, labelHeight / 2, paint);


        //写文字
        RectF textRectF = new RectF(cx - expandPriceWidth - labelPadding - orderCircleSize / 2, y - labelHeight / 2,
                cx - labelPadding - orderCircleSize / 2, y + labelHeight / 2);
        drawTextInRectF(canvas, expandPriceStr, textRectF, textPaint);

        //三角形
        Path path2 = new Path();
        if ("2".equals(expandOrder.getBuyType())) {
            //向上三角
            paint.setColor(priceColor);
            path2.moveTo(cx - arrowWidth / 2, y + arrowHeight / 2);
            path2.lineTo(cx, y - arrowHeight / 2);
            path2.lineTo(cx + arrowWidth / 2, y + arrowHeight / 2);
        } else {
            //向下三角
            paint.setColor(downColor);
            path2.moveTo(cx - arrowWidth / 2, y - arrowHeight / 2);
            path2.lineTo(cx, y + arrowHeight / 2);
            path2.lineTo(cx + arrowWidth / 2, y - arrowHeight / 2);
        }
        path2.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(whiteColor);
        canvas.drawPath(path2, paint);


        // The close button is shown only when this order is among OptionTradeState's nearest
        // orders.
        boolean isNearBy = false;
        for (OptionOrder order : OptionTradeState.getInstance().getNearestOrders()) {
            if (expandOrder.getOrderNum().equals(order.getOrderNum())) {
                isNearBy = true;
                break;
            }
        }
        if (!isNearBy) {
            return;
        }


        textPaint.setColor(whiteColor);
        textPaint.setTextSize(labelTextSize);
        float closeTextWidth = textPaint.measureText(closeText);
        // closeBitmap must be loaded by this point, because its width sizes the button.
        int closeIconWidth = closeBitmap.getWidth();
        paint.setColor(darkColor);
        //中间矩形
        RectF rectF2 = new RectF(cx - closeTextWidth - labelPadding * 2 - closeIconWidth / 2,
                y + labelHeight / 2 + labelPadding,
                cx + (labelPadding - orderCircleSize) / 2 + orderCircleSize,
                y + labelHeight + labelHeight / 2 + labelPadding);
        canvas.drawRoundRect(rectF2, labelHeight / 2, labelHeight / 2, paint);
        touchRects[0] = rectF2;


        //写文字
        RectF textRectF2 = new RectF(cx - closeTextWidth - labelPadding - closeIconWidth / 2,
                y + labelHeight / 2 + labelPadding,
                cx - labelPadding - closeIconWidth / 2,
                y + labelHeight + labelHeight / 2 + labelPadding);
        drawTextInRectF(canvas, closeText, textRectF2, textPaint);


        canvas.drawBitmap(closeBitmap, cx - closeIconWidth / 2, y + labelHeight / 2 + labelPadding + (labelHeight - closeIconWidth) / 2, null);
    }


    /**
     * Fills yLabels with gridRows evenly spaced prices from bottom to top. Example: axis 99 to 111
     * with 5 rows gives 99, 102, 105, 108 and 111.
     */
    protected void buildYLabels(Canvas canvas) {
        // 使用动态算出来的起始值和结束值，而非固定的 maxValue / minValue
        yLabels.clear();
        int yGridNum = gridRows;
        double range = (axisMaxValue - axisMinValue) / (yGridNum - 1);
        for (int i = 0; i < yGridNum; i++) {
            double value = axisMinValue + i * range;
            yLabels.add("" + ChartNumberUtil.formatPrice(value, priceDigits));
        }
    }

    /**
     * Sizes the axes from the first candle's price text and the first right label, then recomputes
     * the visible range, since drawCount depends on the chart width.
     */
    protected void updateAxisPadding() {
        if (candleList == null || candleList.size() == 0) {
            return;
        }
        // 根据数据更新Y轴标签宽度（动态适配不同价格位数）
        Paint textPaint = obtainTextPaint();
        String str = candleList.get(0).getPrice() + "";

        if (!labelsInside) {
            float yLabelWidth = textPaint.measureText(str);
            // Widths only ever grow here: the text width plus five paddings replaces the current
            // width only when the text is wider.
            if (leftAxisWidth < yLabelWidth) {
                leftAxisWidth = yLabelWidth + textPadding * 5;
            }

            if (rightLabels != null && rightLabels.size() > 0) {
                float maxYLabelWidth = textPaint.measureText(rightLabels.get(0));
                if (rightAxisWidth < maxYLabelWidth) {
                    rightAxisWidth = maxYLabelWidth + textPadding * 5;
                }
            }
        } else {
            // Labels drawn inside the chart need just one padding of axis on each side.
            leftAxisWidth = textPadding;
            rightAxisWidth = leftAxisWidth;
        }
        computeDrawRange();
    }


    /**
     * Expands the first hold marker containing the touch point. HashMap iteration order is
     * unspecified, so with overlapping markers any one of them can win.
     */
    public boolean hitTestHoldOrder(float lastX, float lastY) {
        if (holdRectMap.isEmpty()) {
            return false;
        }
        Set<RectF> rectFs = holdRectMap.keySet();
        for (RectF rectF : rectFs) {
            if (rectF.contains(lastX, lastY)) {
                // Turning auto-expand off stops the next setHoldList from replacing the order the
                // user picked.
                autoExpandOrder = false;
                setExpandOptionTradeOrderObj(holdRectMap.get(rectF));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for no hit, 1 for touchRects[0] and 2 for touchRects[1].
     */
    public int hitTestLongPress(float lastX, float lastY) {
        if (!longPressEnabled) {
            return 0;
        }
        if (touchRects[0] != null && touchRects[0].contains(lastX, lastY)) {
            DebugLog.error(tag, "长按了第0个");
            return 1;
        }

        if (touchRects[1] != null && touchRects[1].contains(lastX, lastY)) {
            DebugLog.error(tag, "长按了第1个");
            return 2;
        }
        return 0;
    }

    /**
     * Concatenates order numbers with no separator, leaving out the expanded order. For example,
     * A1 and B2 with B2 expanded give "A1"; an empty or null list gives "".
     */
    private String joinOrderKeys(List<OptionOrder> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (OptionOrder obj : orderList) {
            if (expandOrder != null && expandOrder.getOrderNum().equals(obj.getOrderNum())) {
                continue;
            }
            sb.append(obj.getOrderNum());
        }
        return sb.toString();
    }

    // 从最新的K线往前找下单时间所在的K线
    private int findCandleIndex(List<KCandle> candleList, OptionOrder optionTradeOrderObj) {
        for (int i = candleList.size() - 1; i >= 0; i--) {
            KCandle kCandle = candleList.get(i);
            // Match when the create time falls within one cycle before the candle's end. Example:
            // end 120000 and a 60000 ms cycle cover 60000 to 120000.
            if (optionTradeOrderObj.getCreateTime() <= kCandle.getEndTime()
                    && optionTradeOrderObj.getCreateTime() >= kCandle.getEndTime() - ApiUrls.CYCLE_MILLIS.get(cycle)) {
                return i;
            }
            // Also matches a time between the previous candle's end and this candle's end,
            // covering gaps longer than one cycle.
            if (optionTradeOrderObj.getCreateTime() <= kCandle.getEndTime()
                    && i != 0
                    && optionTradeOrderObj.getCreateTime() >= candleList.get(i - 1).getEndTime()) {
                return i;
            }

        }
        return -1;
    }

    public void setExpandOptionTradeOrderObj(OptionOrder expandOptionTradeOrderObj) {
        this.expandOrder = expandOptionTradeOrderObj;
        // The event is posted even when the order is null, so listeners also learn about a
        // collapse.
        EventBus.getDefault().post(new OptionTradeOrderEvent(expandOptionTradeOrderObj));
        postInvalidate();
    }

    public void setCycle(String cycle) {
        // No redraw is scheduled here; the new cycle takes effect on the next draw.
        this.cycle = cycle;
    }

    /**
     * Stores the hold list, picks the expanded order, posts OptionTradeOrderEvent for each choice
     * made, and redraws at most once.
     */
    public void setHoldList(List<OptionOrder> holdList) {
        this.holdList = holdList;

        // In auto mode the first nearest order always replaces the current expanded order.
        if (autoExpandOrder) {
            if (!OptionTradeState.getInstance().getNearestOrders().isEmpty()) {
                this.expandOrder = OptionTradeState.getInstance().getNearestOrders().get(0);
                EventBus.getDefault().post(new OptionTradeOrderEvent(expandOrder));
            }
        }


        //判断expandOrder是否还在这个持仓列表中，如果不存在，就找nearBy的第一个
        boolean isExist = false;
        if (expandOrder != null) {
            for (OptionOrder optionTradeOrderObj : holdList) {
                if (expandOrder.getOrderNum().equals(optionTradeOrderObj.getOrderNum())) {
                    isExist = true;
                    break;
                }
            }
        }

        // Computed after the expanded order may have changed, since the key leaves that order out.
        String holdKey = joinOrderKeys(holdList);
        boolean isChange = !lastHoldKey.equals(holdKey);
        // An expanded order no longer held falls back to the first nearest order, or to null, and
        // listeners are told either way.
        if (!isExist) {
            expandOrder = null;
            if (OptionTradeState.getInstance().getNearestOrders().size() > 0) {
                expandOrder = OptionTradeState.getInstance().getNearestOrders().get(0);
            }

            EventBus.getDefault().post(new OptionTradeOrderEvent(expandOrder));
            // Redraws here only when the key is unchanged; otherwise the check below redraws, so
            // the view is invalidated just once.
            if (!isChange) {
                postInvalidate();
            }
        }

        if (isChange) {
            postInvalidate();
        }
        // Saved after the comparison so that the next call compares against this list.
        lastHoldKey = holdKey;
    }

    public void setAutoExpandOptionTradeOrder(boolean autoExpandOptionTradeOrder) {
        this.autoExpandOrder = autoExpandOptionTradeOrder;
    }
}
