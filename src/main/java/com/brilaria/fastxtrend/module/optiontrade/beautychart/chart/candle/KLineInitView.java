/*
 * Renders a price chart (candles or a line) with grid, axis labels, price lines and order markers,
 * and routes taps on those markers. Layout runs as a chain: calcPadding sizes the label margins,
 * calcVisibleRange picks the visible candle window [startIndex, endIndex), and calcYRange sets
 * startYValue/stopYValue. priceToY and indexToX give usable coordinates only after that chain has
 * run on a non-empty candleList. Option orders, leverage trade orders and copy orders are each
 * placed on the candle whose time window holds their create time. Each marker keeps a hit area
 * that the touch handlers test, and changes of expanded or closed order go out on EventBus as
 * OptionTradeOrderEvent or TradeOrderEvent.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle;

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

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.kchart.util.ChartDateUtil;
import com.brilaria.fastxtrend.kchart.util.ChartNumberUtil;
import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type.ChartType;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.view.LatesView;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.OrderMarker;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.data.TradeOrderMarker;
import com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeOrderEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeOrderEvent;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import api.ApiUrls;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kline.KCandle;
import chartmodel.IndicatorSeries;

/**
 * kLine图通用初始化View基类
 */
public class KLineInitView extends KLineBaseView {

    /**
     * Candle series in time order; the last element is the latest price used by the price lines
     * and the range logic. When it is null or empty, most draw and calc methods return early.
     */
    protected List<KCandle> candleList;
    /**
     * Main-chart indicator series whose points are indexed like candleList; calcYRange reads them
     * only while indicatorIndex is not -100.
     */
    protected List<IndicatorSeries<KCandle>> indicatorLists;
    protected List<IndicatorSeries<KCandle>> secondIndicatorLists;

    /**
     * Key into ApiUrls.CYCLE_DURATIONS and CYCLE_DATE_FORMATS. The findCandleIndexFor* methods
     * read the duration for this key directly, so it must be set to a known key before any marker
     * is placed.
     */
    protected String cycle;

    protected int indicatorIndex = -100; // -100 表示不显示指标
    protected int secondIndicatorIndex = 103;

    /**
     * Price amount added to both ends of the Y range at the end of calcYRange, which shifts the
     * window without changing its span.
     */
    protected double yScrollOffset = 0;
    /**
     * When false, getLongPressIndex always reports 0.
     */
    protected boolean longPressEnabled = true;
    /**
     * Supplies the point step and stop point counts for the profit and stop-loss helpers; while it
     * is null those helpers return 0 and the profit lines are skipped.
     */
    TradeProduct currentProduct;
    /**
     * Held option orders drawn as small markers by drawHoldOrders; the one matching expandedOrder
     * is drawn by drawExpandedOrderTag instead.
     */
    List<OptionOrder> holdList;
    /**
     * Order shown with full detail; it is matched to other orders by order number, never by
     * reference.
     */
    OptionOrder expandedOrder;
    /**
     * When true, calcYRange widens the range so the profit and stop prices for the last close and
     * the expanded order fit on screen.
     */
    boolean autoAdjustRange = true;  //使上下两个止盈止损都显示
    /**
     * getLongPressIndex returns 1 when a touch falls in slot 0 and 2 when it falls in slot 1.
     */
    RectF[] closeButtonRects = new RectF[2]; // 平仓按钮位置
    /**
     * Order numbers from the previous setHoldList call; comparing against it decides whether the
     * hold list changed.
     */
    String lastHoldKey = "";
    /**
     * Rebuilt on every drawHoldOrders pass, mapping each collapsed marker's hit square to its
     * order so onHoldOrderTouched can resolve taps.
     */
    HashMap<RectF, OptionOrder> orderRectMap = new HashMap<>();

    protected List<KCandle> cachedCandleList; // 前面附加的k线数据


    // ====== 尺寸参数居中 ======
    float buttonHeight = 36; // 持仓按钮的高度
    /**
     * These sizes, and buttonHeight above, are replaced with dp-based pixel values in initDimens,
     * which every constructor calls, so the literals only apply until construction ends.
     */
    float labelTextSize = 20; // 文字大小
    float labelPaddingH = 10; // 左右内边距
    float iconSize = 32f; // 指向箭头大小
    float circleSize = 30f; // 外圈大小
    float arrowWidth = 14;
    float arrowHeight = 10;

    protected int whiteColor = Color.parseColor("#FFFFFF");  // 白色

    /**
     * Text size of the left-edge tag in drawPriceLine.
     */
    float textSize = 20;
    protected int darkColor = Color.parseColor("#030716");
    /**
     * Icon of the close button under the expanded order tag; its width also sizes that button.
     */
    protected Bitmap closeBitmap = null;
    protected String closeText = "";

    /**
     * While true, setHoldList expands the first nearest order on each call; a tap on a hold marker
     * turns it off, so later updates keep the user's choice.
     */
    protected boolean autoExpandOrder = true;

    /**
     * Colour of the expanded order's stop-loss line.
     */
    protected int upColor = Color.parseColor("#FF4164");

    protected int downColor = Color.parseColor("#AEB9DB");

    /**
     * calcYRange reads it without a null check, so it must be assigned before ranges are computed.
     */
    public LatesView latesView;
    /**
     * Example: with 50 candle slots, 0.8 fills the first layout with the newest 40 candles and
     * leaves 10 empty slots on the right.
     */
    float visibleRatio = 0.8f;// 可见窗口比例
    float candleWidthRatio = 0.7f; //蜡烛图宽度比例

    /**
     * Number of candles to shift startIndex on the next calcVisibleRange; that call applies it and
     * resets it to 0.
     */
    protected int moveSize = 0;

    String TAG = "KLineInitView";


    /**
     * Each constructor converts sizes in initDimens after the base constructor, so the pixel
     * values follow the display density of the given context.
     */
    public KLineInitView(Context context) {
        super(context);
        initDimens(context);
    }

    public KLineInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public KLineInitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    /**
     * 画水平线和对应的价格以及价格标签
     */
    private void drawPriceLine(Canvas canvas, double price, int pathEffectColor, int paintBgColor, String tag) {
        // Draws a dashed line across the plot between leftPadding and the width minus rightPadding
        // at the given price, an optional left tag, and a filled price box with an arrow at the
        // right edge.
        float startX = leftPadding + 0;
        float stopX = getWidth() - rightPadding;
        float textStartX = 0;
        Paint paint = getShapePaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(pathEffectColor); // 设置SOLID类型线的颜色
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setPathEffect(dashPathEffect); // 设置虚线类型

        // Uses the current Y range, so this must run after calcYRange; prices outside that range
        // land outside the main chart.
        float y = priceToY(price); // 顶部位置

        Paint tagPaint = getTextPaint();

        if (!StringUtils2.isEmpty(tag)) {
            tagPaint.setColor(pathEffectColor);
            tagPaint.setTextSize(textSize);
            // The tag width becomes the line's start offset, so the dashes begin after the tag;
            // with an empty tag the offset stays 0.
            textStartX = tagPaint.measureText(tag);
            drawCenteredText(canvas, tag, new RectF(leftPadding + 0, y - textSize / 2, leftPadding + 0 + textStartX, y + textSize / 2), tagPaint);
        }

        // 用于对虚线的显示
        Path pathLine = new Path(); // 路径
        pathLine.moveTo(startX + textStartX, y);
        pathLine.lineTo(stopX, y);
        canvas.drawPath(pathLine, paint);

        stopX = getWidth() - rightPadding;

        // 画出特定点的价格
        String priceStr = ChartNumberUtil.formatPrice(
                price, priceScale);

        tagPaint.setTextSize(priceLabelTextSize);
        tagPaint.setColor(priceLabelTextColor); //字体颜色
        float dotTxtWidth = tagPaint.measureText(priceStr);

        float  paddingLeft = DensityUtil.dp2px(getContext(),8); // 文字与箭头之间的距离

        // stopX plus rightPadding is the view width, so the box is right-aligned to the view edge
        // inside the right margin. Example at density 3: width 1000 and text 60 give left 1000 -
        // 60 - 30 = 910 and right 1000 - 3 = 997.
        float labelLeft = stopX + rightPadding - dotTxtWidth - DensityUtil.dp2px(getContext(),10); // 箭头开始位置
        float labelRight =  stopX + rightPadding - DensityUtil.dp2px(getContext(),1); // 结束位置
        Paint.FontMetricsInt metricsInt = tagPaint.getFontMetricsInt();
        // Box height is the font's line height plus 1.5dp above and below, centred on the line's
        // y.
        Rect labelRect = new Rect((int) labelLeft,
                (int) (y - (metricsInt.bottom - metricsInt.top) / 2 - DensityUtil.dp2px(getContext(),1.5f)),
                (int) labelRight,
                (int) (y + (metricsInt.bottom - metricsInt.top) / 2 + DensityUtil.dp2px(getContext(),1.5f))
        );

        Paint qPaint = getShapePaint();
        qPaint.setColor(paintBgColor);
        paint.setStyle(Paint.Style.FILL);
        Path pathArrow = new Path(); // 构建路径
        // Triangle whose tip sits paddingLeft (8dp) left of the box and whose base spans the box
        // height, forming a pointer toward the line.
        pathArrow.moveTo(labelLeft - paddingLeft, y);
        pathArrow.lineTo(labelLeft, labelRect.top);
        pathArrow.lineTo(labelLeft, labelRect.bottom);
        pathArrow.lineTo(labelLeft - paddingLeft, y);
        pathArrow.close(); // 闭合路径
        canvas.drawPath(pathArrow, qPaint);
        canvas.drawRect(labelRect, qPaint);
        // 在箭头中央绘制数字
        drawTextInRect(canvas, priceStr, labelRect, tagPaint);
    }

    /**
     * 画上方止盈线
     */
    protected void drawUpperProfitLine(Canvas canvas) {
        // The reference price is the last candle's close, so the line moves with every new close;
        // it is skipped without data or product.
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        if (currentProduct == null) {
            return;
        }
        double lastPrice = candleList.get(candleList.size() - 1).getClose();
        // Adds point step × stop-profit points × the stored coefficient to the last close; see
        // upperProfitPrice.
        double price = upperProfitPrice(lastPrice);
        drawPriceLine(canvas, price, profitLineColor, profitLineColor, getContext().getString(R.string.s2_277));  // 上方止盈

    }


    /**
     * 画下方止盈线
     */
    protected void drawLowerProfitLine(Canvas canvas) {
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        if (currentProduct == null) {
            return;
        }
        double lastPrice = candleList.get(candleList.size() - 1).getClose();
        // Mirror of the upper line: the same offset subtracted from the last close.
        double price = lowerProfitPrice(lastPrice);
        drawPriceLine(canvas, price, profitLineColor, profitLineColor, getContext().getString(R.string.s2_278));
    }

    /**
     * 画最后一根K线的价格
     */
    protected void drawLastPriceLine(Canvas canvas) {
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        double lastPrice = candleList.get(candleList.size() - 1).getClose();
        // An empty tag makes the dashed line start at leftPadding; the box uses lastPriceBgColor
        // while the dashes use lastPriceLineColor.
        drawPriceLine(canvas, lastPrice, lastPriceLineColor, lastPriceBgColor, "");
    }

    /**
     * Joins order numbers in list order and leaves out the expanded order. Example: orders A1 and
     * B2 with B2 expanded give "A1", so reordering the list or changing which order is expanded
     * also changes the key.
     */
    private String buildHoldKey(List<OptionOrder> holdList) {
        if (holdList == null || holdList.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (OptionOrder order : holdList) {
            if (expandedOrder != null && expandedOrder.getOrderNum().equals(order.getOrderNum())) {
                continue;
            }
            builder.append(order.getOrderNum());
        }
        return builder.toString();
    }


    /**
     * Drops the candle and indicator references and resets latesView; afterwards the guarded draw
     * and range methods return early until new data arrives.
     */
    public void releaseData() {
        if (candleList != null) {
            candleList = null;
        }
        if (cachedCandleList != null) {
            cachedCandleList = null;
        }
        if (indicatorLists != null) {
            indicatorLists = null;
        }
        if (secondIndicatorLists != null) {
            secondIndicatorLists = null;
        }
        if (latesView != null) {
            latesView.reset();
        }
    }

    /**
     * ====== 绘制点击的持仓====
     */
    public void drawExpandedOrderTag(Canvas canvas) {
        // Draws the expanded order's take-profit line in riseColor and stop-loss line in upColor,
        // then a pill at its entry price ending at its candle centre with amount text and a
        // direction arrow. A close button is added below it when the order is among the nearest
        // orders.
        if (expandedOrder == null) return;

        // 1. 盈利
        double highPrice = Double.parseDouble(expandedOrder.getStopProfitPrice());
        drawPriceLine(canvas, highPrice, riseColor, riseColor, getContext().getResources().getString(R.string.s2_107));
        // 2. 亏损
        double lowPrice = Double.parseDouble(expandedOrder.getStopLossPrice());
        drawPriceLine(canvas, lowPrice, upColor, upColor, getContext().getResources().getString(R.string.s2_106));

        float startY = priceToY(Double.parseDouble(expandedOrder.getCreatePrice()));
        // x is the centre of the candle whose time window holds the order's create time, adjusted
        // by chart type through candleCenterX.
        float startX = candleCenterX(indexToX(findCandleIndexForOption(candleList, expandedOrder)));
        Paint paint = getShapePaint();

        // ===== 上方正中：文字 =====
        Paint textPaint = getTextPaint();
        textPaint.setColor(whiteColor);
        textPaint.setTextSize(labelTextSize);
        String textContentStr = getContext().getString(R.string.s3_28,
                DecimalUtils.formatAmountByMode(expandedOrder.getAmount()),
                AppSettings.getInstance().getCurrencyUnit());
        float textWidth = textPaint.measureText(textContentStr);
        // 整体矩形宽度 = 文字宽度 + 左右 padding
        paint.setColor(whiteColor);
        // The pill grows leftward from the entry point. Example at density 3 (labelPaddingH 15,
        // iconSize 48): right = startX + (15 - 48) / 2 + 48 = startX + 31.5, and left = startX -
        // textWidth - 30 - 24, so the arrow at startX falls inside the pill's right end.
        RectF rectFBg = new RectF(
                startX - textWidth - labelPaddingH * 2 - iconSize / 2,   // 左(补助点击区域)
                startY - buttonHeight / 2,     // top(补助点击区域)
                startX + (labelPaddingH - iconSize) / 2 + iconSize,                // right
                startY + buttonHeight / 2      // bottom
        );
        canvas.drawRoundRect(rectFBg, buttonHeight / 2, buttonHeight / 2, paint);
        //绘制按钮外圈圆边
        if ("2".equals(expandedOrder.getBuyType())) {
            paint.setColor(riseColor);
        } else {
            paint.setColor(fallColor);
        }
        // Same pill inset by half of borderOffset on every side, drawn over the white one.
        RectF rectF = new RectF(
                startX - textWidth - labelPaddingH * 2 - iconSize / 2 + borderOffset / 2,   // 左
                startY - buttonHeight / 2 + borderOffset / 2,     // top
                startX + (labelPaddingH - iconSize) / 2 + iconSize - borderOffset / 2,                // right
                startY + buttonHeight / 2 - borderOffset / 2    // bottom
        );
        canvas.drawRoundRect(rectF, buttonHeight / 2, buttonHeight / 2, paint);

        // Text box spans from one padding right of the pill's left edge to the arrow's left side,
        // so the amount centres left of the arrow.
        RectF textRect = new RectF(
                startX - textWidth - labelPaddingH - iconSize / 2,
                startY - buttonHeight / 2,
                startX - labelPaddingH - iconSize / 2,
                startY + buttonHeight / 2
        );
        drawCenteredText(canvas, textContentStr, textRect, textPaint);

        // ===== 小三角 =====
        Path arrowPath = new Path();
        if ("2".equals(expandedOrder.getBuyType())) {   //多
            paint.setColor(riseColor);
            arrowPath.moveTo(startX - arrowWidth / 2, startY + arrowHeight / 2);
            arrowPath.lineTo(startX, startY - arrowHeight / 2);
            arrowPath.lineTo(startX + arrowWidth / 2, startY + arrowHeight / 2);
        } else {
            paint.setColor(fallColor);
            arrowPath.moveTo(startX - arrowWidth / 2, startY - arrowHeight / 2);
            arrowPath.lineTo(startX, startY + arrowHeight / 2);
            arrowPath.lineTo(startX + arrowWidth / 2, startY - arrowHeight / 2);
        }
        arrowPath.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(whiteColor);
        canvas.drawPath(arrowPath, paint);

        // ===== 下方平仓 =====
        boolean isExpand = false;
        // The close button only appears when the expanded order's number matches one of
        // OptionTradeState's nearest orders.
        for (OptionOrder order : OptionTradeState.getInstance().getNearestOrders()) {
            if (expandedOrder.getOrderNum().equals(order.getOrderNum())) {
                isExpand = true;
                break;
            }
        }
        if (!isExpand) return;

        textPaint.setColor(whiteColor);
        textPaint.setTextSize(labelTextSize);
        float closeTextWidth = textPaint.measureText(closeText);
        // The bitmap width sizes the close button, and the icon is centred horizontally on startX
        // and vertically within a buttonHeight-tall row.
        int iconWidth = closeBitmap.getWidth();
        paint.setColor(darkColor);
        // Close pill sits labelPaddingH below the upper pill and is as tall as it, buttonHeight.
        RectF bottomRect = new RectF(
                startX - closeTextWidth - labelPaddingH * 2 - iconWidth / 2,
                startY + buttonHeight / 2 + labelPaddingH,
                startX + (labelPaddingH - iconSize) / 2 + iconSize,
                startY + buttonHeight + buttonHeight / 2 + labelPaddingH
        );
        canvas.drawRoundRect(bottomRect, buttonHeight / 2, buttonHeight / 2, paint);

        RectF closeRect = new RectF(
                startX - closeTextWidth - labelPaddingH - iconWidth / 2,
                startY + buttonHeight / 2 + labelPaddingH,
                startX - labelPaddingH - iconWidth / 2,
                startY + buttonHeight + buttonHeight / 2 + labelPaddingH
        );
        drawCenteredText(canvas, closeText, closeRect, textPaint);
        canvas.drawBitmap(
                closeBitmap,
                startX - iconWidth / 2,
                startY + buttonHeight / 2 + labelPaddingH + (buttonHeight - iconWidth) / 2,
                null
        );
    }

    /**
     * 绘制持仓小蜡烛--没展开的--点击展开
     */
    public void drawHoldOrders(Canvas canvas) {
        // The map is cleared first so hit areas always match the latest draw; an empty or null
        // list leaves no tappable markers.
        orderRectMap.clear();
        if (holdList == null || holdList.size() == 0) return;
        for (OptionOrder order : holdList) {
            // The expanded order is skipped here because drawExpandedOrderTag draws it.
            if (expandedOrder != null && expandedOrder.getOrderNum().equals(order.getOrderNum())) {
                continue;
            }
            float startY = priceToY(Double.parseDouble(order.getCreatePrice()));
            float startX = (indexToX(findCandleIndexForOption(candleList, order)));
            DebugLog.error(TAG, "holdx======" + startX + "====holdy======" + startY);
            // 计算蜡烛图的x坐标
            startX = candleCenterX(startX);
            Paint paint = getShapePaint();
            paint.setColor(whiteColor);
            canvas.drawCircle(startX, startY, iconSize / 2, paint);

            // Hit square of iconSize centred on the marker. RectF compares by coordinates, so two
            // orders at the same candle and price give equal keys and only the later one stays in
            // the map.
            RectF point = new RectF(
                    startX - iconSize / 2,
                    startY - iconSize / 2,
                    startX + iconSize / 2,
                    startY + iconSize / 2
            );
            orderRectMap.put(point, order);
            Path arrowPath = new Path();
            if ("2".equals(order.getBuyType())) {   //多
                paint.setColor(riseColor);
                arrowPath.moveTo(startX - arrowWidth / 2, startY + arrowHeight / 2);
                arrowPath.lineTo(startX, startY - arrowHeight / 2);
                arrowPath.lineTo(startX + arrowWidth / 2, startY + arrowHeight / 2);
            } else {
                paint.setColor(fallColor);
                arrowPath.moveTo(startX - arrowWidth / 2, startY - arrowHeight / 2);
                arrowPath.lineTo(startX, startY + arrowHeight / 2);
                arrowPath.lineTo(startX + arrowWidth / 2, startY - arrowHeight / 2);
            }
            // 绘制按钮外圈圆边
            canvas.drawCircle(startX, startY, circleSize / 2, paint);
            arrowPath.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(whiteColor);
            canvas.drawPath(arrowPath, paint);
        }
    }

    /**
     * 根据图表类型，由蜡烛左侧位置计算出中心点的x坐标
     */
    public float candleCenterX(float start) {
        // Converts a candle's left x into the x where markers and time lines should sit. Example
        // with candle width 20: CANDLE adds 20 × 0.7 / 2 = 7, AMERICAN_LINE adds 5 + 2 = 7, and
        // LINE_PATH adds nothing because points sit at the left x.
        if (chartType == ChartType.CANDLE) {
            return start + getCandleWidth() * 0.7f / 2;
        } else if (chartType == ChartType.LINE_PATH) {
            return start;
        } else if (chartType == ChartType.AMERICAN_LINE) {
            // 计算蜡烛图的x坐标 (x到实体部分的x平均距离)
            start = start + getCandleWidth() * 0.25f;
            return start + getCandleWidth() * 0.2f / 2;
        }
        return start;
    }


    /**
     * 下方止损线价格
     */
    public double lowerStopLossPrice(double price) {
        // Returns price minus point step × stop-loss points × the "option_trade_profit_coe"
        // preference, multiplied with DecimalUtils.multiply2. Example: step 0.01, 50 points,
        // coefficient 1 gives price - 0.5. Without a product it returns 0.
        if (currentProduct == null) {
            return 0;
        }
        return price - DecimalUtils.multiply2(
                DecimalUtils.multiply2(currentProduct.getCalPointStep() ,
                        currentProduct.getStopLossPoint() ) ,
                PreferenceUtils.getDouble(MyApplication.getAppContext(), "option_trade_profit_coe") );
    }

    /**
     * 下方止盈线价格
     */
    public double lowerProfitPrice(double price) {
        // Same as lowerStopLossPrice but with stop-profit points; returns 0 without a product.
        if (currentProduct == null) {
            return 0;
        }
        return price - DecimalUtils.multiply2(
                DecimalUtils.multiply2(currentProduct.getCalPointStep() ,
                        currentProduct.getStopProfitPoint() ) ,
                PreferenceUtils.getDouble(MyApplication.getAppContext(), "option_trade_profit_coe") );
    }

    /**
     * 上方止盈线价格
     */
    public double upperProfitPrice(double price) {
        // Adds step × stop-profit points × coefficient to price; returns 0 without a product,
        // which never raises the upper bound in calcYRange.
        if (currentProduct == null) {
            return 0;
        }
        return price + DecimalUtils.multiply2(DecimalUtils.multiply2(currentProduct.getCalPointStep() ,
                        currentProduct.getStopProfitPoint() ) ,
                PreferenceUtils.getDouble(MyApplication.getAppContext(), "option_trade_profit_coe") );
    }

    protected void initDimens(Context context) {
        // Converts every marker and label size from dp to pixels for this context, and loads the
        // close icon and text once per view.
        timeTextSize = DensityUtil.dp2px(context, 11); // 时间文字大小
        timeMargin = DensityUtil.dp2px(context, 7); // margin大小

        // 初始化参数
        iconSize = DensityUtil.dp2px(context, 16);
        circleSize = DensityUtil.dp2px(context, 15);
        arrowWidth = DensityUtil.dp2px(context, 7);
        arrowHeight = DensityUtil.dp2px(context, 5);
        buttonHeight = DensityUtil.dp2px(context, 18); // 按钮高度
        labelTextSize = DensityUtil.dp2px(context, 10); // 文字大小
        labelPaddingH = DensityUtil.dp2px(context, 5); // 左右内边距
        textSize = DensityUtil.dp2px(context, 10);
        closeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.optiontrade_nearby_close);
        closeText = context.getString(R.string.s2_126);
    }

    public float indexToX(int index) {
        // Left x of a candle relative to the visible window. Example: leftPadding 10, candleSpace
        // 20, startIndex 100, index 105 gives 110; indexes before startIndex fall left of
        // leftPadding.
        return leftPadding + candleSpace * (index - startIndex);
    }

    public void setHoldList(List<OptionOrder> holdList) {
        // Stores the list, picks which order stays expanded, posts OptionTradeOrderEvent for it,
        // and redraws when the expanded order falls back or the key changes.
        this.holdList = holdList;
        boolean isExpand = false;
        // With auto-expand on, the first nearest order becomes the expanded one on every call.
        if (autoExpandOrder && !OptionTradeState.getInstance().getNearestOrders().isEmpty()) {
            expandedOrder = OptionTradeState.getInstance().getNearestOrders().get(0);
            EventBus.getDefault().post(new OptionTradeOrderEvent(expandedOrder));
        }
        // Checks whether the expanded order is still held, by order number; if it is not, the
        // fallback below replaces it.
        if (expandedOrder != null) {
            for (OptionOrder order : holdList) {
                if (expandedOrder.getOrderNum().equals(order.getOrderNum())) {
                    isExpand = true;
                    break;
                }
            }
        }
        // The key is built with expandedOrder as it stands before the fallback below.
        String newHoldKey = buildHoldKey(holdList);
        boolean isDataChange = !lastHoldKey.equals(newHoldKey);

        // The fallback is the first nearest order, or null when there is none, and the event is
        // posted even for null; the redraw here only fires when the branch below will not.
        if (!isExpand) {
            expandedOrder = null;
            if (OptionTradeState.getInstance().getNearestOrders().size() > 0) {
                expandedOrder = OptionTradeState.getInstance().getNearestOrders().get(0);
            }
            EventBus.getDefault().post(new OptionTradeOrderEvent(expandedOrder));
            if (!isDataChange) {
                postInvalidate();
            }
        }

        if (isDataChange) {
            postInvalidate();
        }
        // 更新缓存key
        lastHoldKey = newHoldKey;
    }

    /**
     * 设置交易单列表
     */
    public void setTradeOrderList(List<LeverageTradeOrder> tradeOrders) {
        // An empty or null list clears the markers. Otherwise it builds new markers at each
        // order's candle left x and entry-price y; a marker whose orderId matches the previous
        // selection takes over the selection with its detail open.
        if (tradeOrders == null || tradeOrders.isEmpty()) {
            if (tradeOrderViews != null) {
                tradeOrderViews.clear();
            }
        } else {
            tradeOrderViews = new ArrayList<>();
            // The old marker's detail is closed before the list is replaced, so only the rebuilt
            // marker can show as open.
            if (selectedTradeOrderView != null) {
                selectedTradeOrderView.setDetailOpen(false);
            }
            for (LeverageTradeOrder item : tradeOrders) {
                float y = priceToY(Double.parseDouble(item.getCreatePrice()));
                float centerX = (indexToX(findCandleIndexForOrder(candleList, item)));

                TradeOrderMarker tradeOrderView = new TradeOrderMarker(getContext(), item, centerX, y);
                if (selectedTradeOrderView != null && item.getOrderId()
                        .equals(selectedTradeOrderView.getTradeOrder().getOrderId())) {
                    selectedTradeOrderView = tradeOrderView;
                    selectedTradeOrderView.setDetailOpen(true);
                }
                tradeOrderViews.add(tradeOrderView);
            }
        }
        postInvalidate();
    }


    /**
     * Copy-order markers; the last element is drawn last, so it appears on top and is tested first
     * by onCowHeadTouched.
     */
    List<OrderMarker> cowHeadViews;
    List<TradeOrderMarker> tradeOrderViews;
    TradeOrderMarker selectedTradeOrderView; // 选中
    /**
     * Set from the current selection at the start of onTradeOrderTouched, so a second tap on a
     * just-closed marker is not reopened.
     */
    TradeOrderMarker pendingTradeOrderView; // 准备打开的
    OrderMarker selectedCowHeadView; // 选中的牛头

    /**
     * 设置排行榜牛人信息
     */
    public void setCowHeadList(List<LeverageCopyOrder> copyOrders) {
        // A null or empty list keeps the existing markers.
        if (copyOrders == null || copyOrders.isEmpty()) {
            return;
        }
        if (cowHeadViews == null) {
            cowHeadViews = new ArrayList<>();
        }
        if (cowHeadViews.size() > 0) {
            // When the first existing marker and the first new order share a code, the list is
            // treated as an update to the same product. New orders whose toString already exists
            // are removed from the passed list itself, and only the rest are appended; a different
            // code clears all markers.
            if (cowHeadViews.get(0).getOrder().getCode().equals(copyOrders.get(0).getCode())) { // 是同一个代码，可能增减
                HashMap<String, LeverageCopyOrder> hashMap = new HashMap<>();
                for (int i = 0; i < cowHeadViews.size(); i++) {
                    LeverageCopyOrder item = cowHeadViews.get(i).getOrder();
                    hashMap.put(item.toString(), item);
                }
                // Iterates backward so removing by index does not skip the next element.
                for (int i = copyOrders.size() - 1; i >= 0; i--) {
                    LeverageCopyOrder item = copyOrders.get(i);
                    if (hashMap.containsKey(item.toString())) {
                        copyOrders.remove(i); // 已添加过的单子
                    }
                }
            } else {
                cowHeadViews.clear();
            }
        }

        for (LeverageCopyOrder item : copyOrders) {
            // Orders with no matching candle get no marker.
            if (findCandleIndexForCopyOrder(candleList, item) == -1) continue; // 直接跳过不出现
            float y = priceToY(Double.parseDouble(item.getPrice()));
            float x = (indexToX(findCandleIndexForCopyOrder(candleList, item)));
            OrderMarker cow = new OrderMarker(getContext(), item, x, y);
            cowHeadViews.add(cow);
        }
        // invalidate rather than postInvalidate, so this must be called on the UI thread.
        invalidate();
    }


    /**
     * 点击牛头
     */
    public boolean onCowHeadTouched(float clickX, float clickY) {
        // Scans from the last marker to the first, so the top-drawn marker wins overlapping taps.
        if (cowHeadViews == null || cowHeadViews.isEmpty()) return false;
        // 寻找当前被点击中的牛头
        OrderMarker previousCowHead = selectedCowHeadView;
        for (int i = cowHeadViews.size() - 1; i >= 0; i--) {
            OrderMarker cowHead = cowHeadViews.get(i);

            // 这里同时检测气泡和详情层（详情层放大后点击关闭）
            boolean clickedBubble = cowHead.hitBubble(clickX, clickY);
            // Any open detail is closed on the first pass, whether or not anything was hit;
            // previousCowHead keeps it so a second tap on the same bubble toggles it shut.
            if (selectedCowHeadView != null) {
                selectedCowHeadView.setDetailOpen(false);
                DebugLog.warn(TAG, "有没有点中当前这个 showId:" + selectedCowHeadView.getOrder());
                selectedCowHeadView = null;
            }
            if (clickedBubble) {
                DebugLog.warn(TAG, "有没有点中当前这个 id:" + cowHead.getOrder());
                DebugLog.debug(TAG, "有没有点中当前这个 open:" + cowHead.getDetailOpen());

                // Same bubble as before: leave it closed. A new bubble opens and moves to the end
                // of the list so it draws on top; the immediate return keeps that list change from
                // affecting the loop.
                if (previousCowHead != null && previousCowHead.getOrder().toString().equals(cowHead.getOrder().toString())) {
                    cowHead.setDetailOpen(false);
                    selectedCowHeadView = null;
                } else {
                    cowHead.setDetailOpen(true);
                    // 新打开的画在上面去
                    cowHeadViews.remove(cowHead);
                    cowHeadViews.add(cowHead);
                    selectedCowHeadView = cowHead;
                    AnalyticsTracker.logEvent(getContext(), "hot_poster_detail_positions_k_line");
                }
                postInvalidate();
                return true;
            }

            // A tap on an open detail panel closes it and consumes the touch.
            boolean clickeDetail = cowHead.hitDetail(clickX, clickY);
            if (clickeDetail) {

                // 先把前面的关闭
                cowHead.setDetailOpen(false);
                selectedCowHeadView = null;
                postInvalidate();
                return true;
            }
        }

        return false;
    }

    /**
     * 平仓区域点击没有识别，需要监听
     */
    public boolean onTradeOrderTouched(float clickX, float clickY) {
        // A tap outside the selected marker's close area deselects it; a tap on the close area
        // keeps it selected so the close action below still finds it open.
        if (tradeOrderViews == null || tradeOrderViews.isEmpty()) return false;
        // 寻找当前被点击中的单子
        pendingTradeOrderView = selectedTradeOrderView;
        if (pendingTradeOrderView != null) {
            if (!pendingTradeOrderView.hitCloseArea(clickX, clickY)) { // 检测平仓按钮
                selectedTradeOrderView.setDetailOpen(false);
                selectedTradeOrderView = null;
            }
        }

        for (TradeOrderMarker cowHead : tradeOrderViews) {
            boolean clickedDetail = cowHead.hitMarker(clickX, clickY);
            DebugLog.debug(TAG, "有没有点中当前这个 click:" + clickedDetail + " sell："+cowHead.getTradeOrder().getSell());

            if (clickedDetail) {
                DebugLog.warn(TAG, "有没有点中当前这个 id:" + cowHead.getTradeOrder());
                DebugLog.debug(TAG, "有没有点中当前这个 open:" + cowHead.getDetailOpen());
                // Tapping the marker that is still selected closes it. Tapping the one just
                // deselected above leaves it closed, and any other marker opens and becomes the
                // selection.
                if (selectedTradeOrderView != null && selectedTradeOrderView.getTradeOrder().getOrderId()
                        .equals(cowHead.getTradeOrder().getOrderId())) {
                    cowHead.setDetailOpen(false);
                    selectedTradeOrderView = null;
                } else {
                    if (pendingTradeOrderView != null && pendingTradeOrderView.getTradeOrder().getOrderId()
                            .equals(cowHead.getTradeOrder().getOrderId())) {
                        pendingTradeOrderView = null;
                    } else {
                        cowHead.setDetailOpen(true);
                        selectedTradeOrderView = cowHead;
                        pendingTradeOrderView = null;
                        AnalyticsTracker.logEvent(getContext(), "detail_positions_k_line");
                    }
                }
                postInvalidate();
                return true;
            }
            // A tap in a marker's close area posts TradeOrderEvent with its order and keeps
            // scanning; the method then returns false.
            boolean clickeDetail = cowHead.hitCloseArea(clickX, clickY);
            if (clickeDetail) {
                DebugLog.debug(TAG, "点击了平仓区域");
                AnalyticsTracker.logEvent(getContext(), "closed_positions_k_line");
                EventBus.getDefault().post(new TradeOrderEvent(cowHead.getTradeOrder()));
            }
        }

        return false;
    }

    /**
     * 点击已持仓的小蜡烛线,即展开打开
     */
    public boolean onHoldOrderTouched(float clickX, float clickY) {
        // Uses the hit squares from the last drawHoldOrders pass, so taps before the first draw
        // match nothing.
        if (orderRectMap.isEmpty()) return false;
        for (RectF point : orderRectMap.keySet()) {
            if (point.contains(clickX, clickY)) {
                // A manual choice disables auto-expand, so setHoldList keeps this order while it
                // is still held.
                autoExpandOrder = false;
                OptionOrder holdOrder = orderRectMap.get(point);
                setExpandOptionTradeOrderObj(holdOrder);
                return true; // 点击拦截
            }
        }
        return false;
    }

    public OptionOrder getExpandedOrder() {
        return expandedOrder;
    }

    public void setExpandOptionTradeOrderObj(OptionOrder expandedOrder) {
        // Posts OptionTradeOrderEvent even when the order is null, and schedules a redraw.
        this.expandedOrder = expandedOrder;
        EventBus.getDefault().post(new OptionTradeOrderEvent(expandedOrder));
        postInvalidate();
    }

    /**
     * 找到单子对应的柱子
     */
    public int findCandleIndexForOrder(List<KCandle> candleList, LeverageTradeOrder targetOrder) {
        // Scans from the newest candle back. A candle matches when the create time lies in
        // [endTime - cycle duration, endTime], or between the previous candle's end and this end,
        // which covers gaps. Example with duration 60 and a candle ending at 120: a time of 70
        // matches. Returns -1 for a null list or no match.
        if (candleList == null) return -1;
        for (int i = candleList.size() - 1; i >= 0; i--) {
            KCandle candle = candleList.get(i);
            if (targetOrder.getCreateTime() <= candle.getEndTime() &&
                    targetOrder.getCreateTime() >= candle.getEndTime() - ApiUrls.CYCLE_DURATIONS.get(cycle)) {
                return i;
            } else if (targetOrder.getCreateTime() <= candle.getEndTime() && i != 0 && targetOrder.getCreateTime() >= candleList.get(i - 1).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same matching rule as findCandleIndexForOrder, applied to a held option order.
     */
    private int findCandleIndexForOption(List<KCandle> candleList, OptionOrder targetOrder) {
        for (int i = candleList.size() - 1; i >= 0; i--) {
            KCandle candle = candleList.get(i);
            if (targetOrder.getCreateTime() <= candle.getEndTime() &&
                    targetOrder.getCreateTime() >= candle.getEndTime() - ApiUrls.CYCLE_DURATIONS.get(cycle)) {
                return i;
            } else if (targetOrder.getCreateTime() <= candle.getEndTime() && i != 0 && targetOrder.getCreateTime() >= candleList.get(i - 1).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 找到跟单对应的柱子
     */
    public int findCandleIndexForCopyOrder(List<KCandle> candleList, LeverageCopyOrder targetOrder) {
        // Same matching rule as findCandleIndexForOrder, applied to a copy order.
        if (candleList == null) return -1;
        for (int i = candleList.size() - 1; i >= 0; i--) {
            KCandle candle = candleList.get(i);
            if (targetOrder.getCreateTime() <= candle.getEndTime() &&
                    targetOrder.getCreateTime() >= candle.getEndTime() - ApiUrls.CYCLE_DURATIONS.get(cycle)) {
                return i;
            } else if (targetOrder.getCreateTime() <= candle.getEndTime() && i != 0 && targetOrder.getCreateTime() >= candleList.get(i - 1).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    public TradeProduct getCurrentProduct() {
        return currentProduct;
    }

    public void setCurrentProduct(TradeProduct currentProduct) {
        // Redraws because the profit lines and range adjustment depend on the product.
        this.currentProduct = currentProduct;
        postInvalidate();
    }

    public boolean isAutoExpandOrder() {
        return autoExpandOrder;
    }

    public void setAutoExpandOptionTradeOrder(boolean autoExpandOrder) {
        this.autoExpandOrder = autoExpandOrder;
    }

    public void setCycle(String cycle) {
        // Does not redraw or re-place markers; existing markers keep the positions found with the
        // old cycle.
        this.cycle = cycle;
    }

    public String getCycle() {
        return cycle;
    }

    /**
     * 初始化可视区域
     */
    protected void calcVisibleRange() {
        // Sets drawCount, candleSpace, startIndex and endIndex, consumes moveSize, then computes
        // the Y range.
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        // 当前所占的宽度
        drawCount = ChartNumberUtil.toInt(getChartWidth() / candleSpace);// 看见区域
        candleSpace = getChartWidth() / drawCount; // 均分为一个蜡烛图 -- 全部蜡烛区域
        if (chartType == ChartType.LINE_PATH) {
            drawCount++;
        }
        DebugLog.info(TAG, "drawCount=" + drawCount);
        // Example: drawCount 50 and ratio 0.8 give 40; with 200 candles defaultIndex is 160, so
        // the newest candle sits at slot 40 of 50.
        int dataSize = (int) (drawCount * visibleRatio); // 按可见窗口比例显示数据
        int defaultIndex = dataSize > 0 ? candleList.size() - dataSize : 0;
        // Both indexes at 0 mean no layout has happened yet, so it starts at the default window;
        // after that it applies the pending scroll.
        if (startIndex == 0 && endIndex == 0) {
            startIndex = defaultIndex;
        } else {
            startIndex = startIndex + moveSize;
        }
        // Clamps the start to at least 0 and at most defaultIndex, so scrolling cannot push the
        // newest candle further left than the first layout placed it. When there are fewer candles
        // than the ratio window, the start is pinned to 0.
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (startIndex > defaultIndex && defaultIndex > 0) {
            startIndex = defaultIndex;
        }
        if (defaultIndex <= 0) {
            startIndex = 0;
        }
        // 从开区间到右边的x轴坐标
        if (drawCount >= candleList.size() - startIndex) {
            endIndex = candleList.size();
        } else {
            endIndex = startIndex + drawCount;
        }
        moveSize = 0;
        calcYRange();
    }

    /**
     * 计算Y的范围
     */
    protected void calcYRange() {
        // Finds the extremes over the visible candles: close prices for LINE_PATH, high and low
        // otherwise. The sub-chart extremes get the same values.
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        // 每个从看见最左侧开始循环柱子以及当前所有柱子
        for (int index = startIndex; index < endIndex; index++) {
            // 边界值检测
            if (index < 0 || index > candleList.size() - 1) {
                continue;
            }

            KCandle candleObj = candleList.get(index);
            // The first visible candle seeds the extremes instead of a sentinel value.
            if (index == startIndex) {
                if (chartType == ChartType.LINE_PATH) {
                    largestValue = candleObj.getClose();
                    lowestValue = candleObj.getClose();
                    largestSubValue = candleObj.getClose();
                    lowestSubValue = candleObj.getClose();
                } else {
                    largestValue = candleObj.getHigh(); // 最大值
                    lowestValue = candleObj.getLow(); // 最下值
                    largestSubValue = candleObj.getHigh(); // 最大值
                    lowestSubValue = candleObj.getLow(); // 最下值
                }
            } else {
                if (chartType == ChartType.LINE_PATH) {
                    largestValue = Math.max(largestValue, candleObj.getClose());
                    lowestValue = Math.min(lowestValue, candleObj.getClose()); // 最下值
                    largestSubValue = Math.max(largestSubValue, candleObj.getClose());
                    lowestSubValue = Math.min(lowestSubValue, candleObj.getClose()); // 最下值
                } else {
                    largestValue = Math.max(largestValue, candleObj.getHigh());
                    lowestValue = Math.min(lowestValue, candleObj.getLow()); // 最下值
                    largestSubValue = Math.max(largestSubValue, candleObj.getHigh());
                    lowestSubValue = Math.min(lowestSubValue, candleObj.getLow()); // 最下值
                }

                // Indicator values widen the range, but only positive values can lower the
                // minimum, so zero or negative points are ignored at the bottom.
                if (indicatorIndex != -100) { // -100 表示不显示指标
                    if (indicatorLists != null && indicatorLists.size() > 0) {
                        for (IndicatorSeries<KCandle> indicator : indicatorLists) {
                            if (indicator != null && indicator.getPoints() != null && index < indicator.getPoints().size()) {
                                if (largestValue < indicator.getPoints().get(index).getValue()) {
                                    largestValue = indicator.getPoints().get(index).getValue();
                                }
                                if (lowestValue > indicator.getPoints().get(index).getValue()
                                        && indicator.getPoints().get(index).getValue() > 0) {
                                    lowestValue = indicator.getPoints().get(index).getValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        // 计算2张图之间的大小问题
        if (symmetricSubChart) {
            if (subChartMaxValue > 0 && subChartMinValue < 0) {
                if (subChartMaxValue > Math.abs(subChartMinValue)) {
                    subChartMinValue = -subChartMaxValue;
                } else {
                    subChartMaxValue = -subChartMinValue;
                }
            }
        }
        DebugLog.info(TAG, "maxValue=" + largestValue + "  minValue=" + lowestValue);

        // 不相同的话要截取小数位
        if (ChartNumberUtil.decimalLength(largestValue + "") != ChartNumberUtil.decimalLength(lowestValue + "")) {
            largestValue = ChartNumberUtil.setScale(largestValue + "", priceScale, 1);//截取小数点
            lowestValue = ChartNumberUtil.setScale(lowestValue + "", priceScale, 1);//截取小数点
        }
        DebugLog.info(TAG, "00maxValue=" + largestValue + "  minValue=" + lowestValue);

        // 计算最新价格的标签 maxValue minValue
        DebugLog.info(TAG, "latesView.getPointY()=" + latesView.getPointY());
        // 显示到最后一根时，把最新价格也算进范围
        if (endIndex == candleList.size() && latesView.getPointY() != -1
                && latesView.getCurrentLates() != null) {
            largestValue = Math.max(largestValue, latesView.getCurrentLates().getClose());
            lowestValue = Math.min(lowestValue, latesView.getCurrentLates().getClose());
        }

        // Subclasses can adjust largestValue and lowestValue here, before padding is added.
        onRangeComputed();

        DebugLog.info(TAG, "01maxValue=" + largestValue + "  minValue=" + lowestValue);
        double maxValue = largestValue;
        double minValue = lowestValue;
        // Adds half a label step above and below. Example: range 100 to 110 with 5 labels: step 2,
        // so 99 to 111. A zero span uses 1 so the range never collapses.
        double value = (maxValue - minValue) == 0 ? 1 : maxValue - minValue; // 当前最大值最小值的差距
        startYValue = minValue - (value / yLabelCount) / 2.0;
        stopYValue = maxValue + (value / yLabelCount) / 2.0;
        DebugLog.info(TAG, "02startYdouble=" + startYValue + " stopYdouble=" + stopYValue);

        double lastPrice = candleList.get(candleList.size() - 1).getClose();

        // Targets are the upper profit price and the lower of stop-loss and profit prices at the
        // last close, widened by the expanded order's own levels. Buy type "2" has profit above
        // and loss below; the other side is reversed.
        if (autoAdjustRange) {
            double tempStop = upperProfitPrice(lastPrice);
            double tempStart = currentProduct != null ? Math.min(lowerStopLossPrice(lastPrice), lowerProfitPrice(lastPrice)) : startYValue;

            if (expandedOrder != null) {
                if ("2".equals(expandedOrder.getBuyType())) {  //多
                    tempStop = Math.max(tempStop, Double.parseDouble(expandedOrder.getStopProfitPrice()));
                    tempStart = Math.min(tempStart, Double.parseDouble(expandedOrder.getStopLossPrice()));
                } else {
                    tempStop = Math.max(tempStop, Double.parseDouble(expandedOrder.getStopLossPrice()));
                    tempStart = Math.min(tempStart, Double.parseDouble(expandedOrder.getStopProfitPrice()));
                }
            }
            // Only moves a bound outward, placing the target half a raw label step inside it.
            // Example continuing the range above: span 10 over 5 labels gives 1, so a target of
            // 115 sets the top to 116.
            if (tempStop > stopYValue) {    // 上方止盈要显示
                //设置止盈后的最高（最低）端和原来的最高（最低）端的固定差额
                stopYValue = tempStop + (largestValue - lowestValue) / yLabelCount / 2;
            }
            if (tempStart < startYValue) { // 下方止盈要显示
                //设置止盈后的最高（最低）端和原来的最高（最低）端的固定差额
                startYValue = tempStart - (largestValue - lowestValue) / yLabelCount / 2;
            }
        }

        // yScrollOffset > 0  向下移动， yScrollOffset < 0 向上移动
        if (yScrollOffset > 0) {
            stopYValue = stopYValue + yScrollOffset;
            startYValue = startYValue + yScrollOffset;
            DebugLog.debug(TAG, "在Y轴向下滑动" + yScrollOffset);
        } else if (yScrollOffset < 0) {
            stopYValue = stopYValue + yScrollOffset;
            startYValue = startYValue + yScrollOffset;
            DebugLog.debug(TAG, "在Y轴向上滑动" + yScrollOffset);
        }
        DebugLog.info(TAG, "02startYdouble=" + startYValue + " stopYdouble=" + stopYValue);
    }

    public void setMoveSize(int moveSize) {
        this.moveSize = moveSize;
    }

    public int getMoveSize() {
        return moveSize;
    }

    /**
     * 长按关闭，获取关闭的第几个
     */
    public int getLongPressIndex(float touchX, float touchY) {
        // Returns 1 for a touch in slot 0, 2 for slot 1, and 0 for no hit or when long press is
        // disabled.
        if (!longPressEnabled) return 0; // 不能长按的
        if (closeButtonRects[0] != null && closeButtonRects[0].contains(touchX, touchY)) {
            DebugLog.error(TAG, "长按了第0个");
            return 1; // 长按了，有关闭
        }
        if (closeButtonRects[1] != null && closeButtonRects[1].contains(touchX, touchY)) {
            DebugLog.error(TAG, "长按了第1个");
            return 2; // 长按了，有关闭
        }
        return 0; // 什么都没有发生
    }

    /**
     * Empty hook called from calcYRange once the data extremes are known.
     */
    protected void onRangeComputed() {
    }


    /**
     * y坐标位置转成数值
     */
    public double yToValue(float y) {
        // Inverse of priceToY, clamped to the current range. Example: main height 400, topPadding
        // 20, range 99 to 111, y 220: (400 + 20 - 220) × 12 / 400 = 6, giving 105.
        double value = (getMainChartHeight() + topPadding - y) * (stopYValue - startYValue) / getMainChartHeight();
        value = value + startYValue;
        if (value < startYValue) {
            value = startYValue;
        }
        if (value > stopYValue) {
            value = stopYValue;
        }
        return value;
    }


    /**
     * 数值返回Y
     */
    public float valueToY(double y) {
        // Maps a sub-chart value linearly: subChartMinValue goes to the sub-chart bottom (height
        // minus subChartBottomOffset) and subChartMaxValue goes subChartHeight above it.
        float value = getSubChartHeight() * ((float) y - (float) subChartMinValue)
                / ((float) subChartMaxValue - (float) subChartMinValue);
        return getHeight() - subChartBottomOffset - value;
    }

    public float priceToY(double y) {
        // -1 is a sentinel for the last candle's close and needs a non-empty candleList.
        if (y == -1) { // 使用最后一根K线的价格
            y = candleList.get(candleList.size() - 1).getClose();
        }
        // startYValue maps to the main chart's bottom (height × mainChartHeightRatio -
        // mainChartBottomOffset) and stopYValue maps one main-chart height above it. Example:
        // height 600, ratio 0.7, offset 0, main height 400, range 99 to 111, price 105: 420 - 400
        // × 6 / 12 = 220.
        y = y - startYValue;
        double value = stopYValue - startYValue;
        value = getMainChartHeight() * y / value;
        return getHeight() * mainChartHeightRatio - mainChartBottomOffset - (float) value;
    }


    /**
     * 初始化边距
     */
    protected void calcPadding() {
        // Sizes the margins from the first candle's label value, then lays out the window and
        // range. Outside labels only grow leftPadding; rightPadding is the label width plus 35dp.
        // Inside labels use 0 on the left and borderOffset on the right.
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        // 计算左侧或右侧的要显示的标签的宽度
        Paint targetPaint = getTextPaint();
        // 计算左侧文本的宽度
        String str = "" + candleList.get(0).getLabelValue();
        if (!labelsInsideChart) {
            if (showLeftLabels) {
                float leftLabelWidth = targetPaint.measureText(str);
                if (leftPadding < leftLabelWidth) {
                    leftPadding = leftLabelWidth + DensityUtil.dp2px(getContext(), 10);
                }
            }
            if (showRightLabels) { // 计算右侧文本的宽度
                float rightLabelWidth = targetPaint.measureText(str);
                rightPadding = rightLabelWidth + DensityUtil.dp2px(getContext(), 35);
            }
        } else {
            leftPadding = 0;
            rightPadding = borderOffset;  // 由于下面计算要用到转成真实的长度，所以这里要添加上view的偏移量
        }
        // 可视化区域位置处理
        calcVisibleRange();
    }

    /**
     * 创建y轴的标签对象
     */
    protected void buildYLabels(Canvas canvas) {
        // Fills yLabelCount evenly spaced values from startYValue to stopYValue inclusive, only
        // for the sides that are shown. Example: 99 to 111 with 5 labels gives 99, 102, 105, 108,
        // 111.
        leftLabels.clear();
        rightLabels.clear();
        double value = (stopYValue - startYValue) / (yLabelCount - 1); // Y轴差距
        for (int index = 0; index < yLabelCount; index++) {
            double labelValue = startYValue + index * value;
            // 这里的价格要截取小数点
            if (showRightLabels) {
                rightLabels.add("" + ChartNumberUtil.formatPrice(labelValue, priceScale));
            }
            if (showLeftLabels) {
                leftLabels.add("" + ChartNumberUtil.formatPrice(labelValue, priceScale));
            }
        }
    }


    /**
     * 绘制横向网格线(根据Y轴标签均分)
     */
    protected void drawHorizontalGrid(Canvas canvas) {

        // Lines sit at the same spacing as the Y labels, counted up from the main chart bottom:
        // solid at the bottom, dashed in between, none at the top.
        if (candleList == null || candleList.size() == 0) {
            return;
        }

        int labelCount = yLabelCount;  // Y轴标签数量
        float chartHeight = getMainChartHeight();
        Paint qPaint = getShapePaint();
        qPaint.setColor(yGridLineColor);
        qPaint.setStrokeWidth(lineStrokeWidth);
        getTextPaint();


        float paddingLeft = leftPadding;
        float lineRight = getWidth() - rightPadding ;
        float startY = topPadding + getMainChartHeight();
        // With a single label the step is 0, so only the bottom line is drawn.
        float yStep = labelCount > 1 ? chartHeight / (labelCount - 1) : 0; //每个单元格的高度

        Paint pathPaint = getShapePaint();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(dashLineColor); // 设置SOLID类型线的颜色
        pathPaint.setStrokeWidth(lineStrokeWidth);
        pathPaint.setPathEffect(dashPathEffect); // 设置虚线类型

        for (int i = 0; i < labelCount; i++) {
            float y = startY - i * yStep; // 实际 的位置
            // 最底端画实线，最顶端不画
            if (i == 0) {
                canvas.drawLine(paddingLeft, y, lineRight, y, qPaint);
            } else if (i != labelCount - 1) { // 画中间的虚线
                Path path = new Path(); // 用于对虚线的显示
                path.moveTo(paddingLeft, y);
                path.lineTo(lineRight, y);
                canvas.drawPath(path, pathPaint);
            }
        }
    }

    /**
     * 绘制Y轴标签
     */
    protected void drawYAxisLabels(Canvas canvas) {
        // Y轴标签数据，和网格线一致
        if (candleList == null || candleList.size() == 0) {
            // Label i sits on grid line i and comes from the right list when right labels are
            // shown, so buildYLabels must have filled that list with yLabelCount entries first.
            return;
        }

        int labelCount = yLabelCount; // Y轴标签数量
        float chartHeight = getMainChartHeight();
        Paint textPaint = getTextPaint();

        float paddingRight = getWidth() - rightPadding;
        float startY = topPadding + getMainChartHeight();
        float yStep = 0;
        if (labelCount > 1) {
            yStep = chartHeight / (labelCount - 1);
        }

        for (int i = 0; i < labelCount; i++) {
            float y = startY - i * yStep; // 实际 的位置
            textPaint.setColor(yLabelTextColor);
            String label = (showRightLabels ? rightLabels : leftLabels).get(i);

            // 在线的顶上画对应得标签
            float textWidth = textPaint.measureText(label);
            // Box right-aligned to the plot's right edge and one label height tall, centred on the
            // line.
            Rect r = new Rect((int) (paddingRight - textWidth - borderOffset), (int) (y - yLabelTextHeight / 2), (int) paddingRight, (int) (y + yLabelTextHeight / 2));
            if (labelsInsideChart) {
                r = new Rect((int) (paddingRight - textWidth - borderOffset), (int) (y - yLabelTextHeight / 2), (int) paddingRight, (int) (y + yLabelTextHeight / 2));
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The bottom label's baseline sits on its line, the top label's baseline one text
            // height below the top line so it stays inside the plot, and middle labels are centred
            // in their box.
            if (i == 0) {
                canvas.drawText(label, r.centerX(), y, textPaint);
            } else if (i == labelCount - 1) {
                canvas.drawText(label, r.centerX(), y + yLabelTextHeight, textPaint);
            } else {
                drawTextInRect(canvas, label, r, textPaint);
            }
        }
    }

    /**
     * 绘制x轴的时间标签和竖线
     */
    protected void buildXLabels(Canvas canvas) {
        // Picks an anchor candle, then places xLabelCount + 1 time labels with vertical lines
        // every multiple candles from it, extrapolating times past the last candle.
        if (candleList == null ||
                candleList.size() == 0) {
            return;
        }
        float cunrrenty = getMainChartHeight();
        Paint paint = getShapePaint();
        paint.setColor(xGridLineColor);
        paint.setStrokeWidth(lineStrokeWidth);
        Paint textPaint = getShapePaint();
        textPaint.setColor(xLabelTextColor);
        textPaint.setTextSize(xLabelTextSize);

        float widthB = leftPadding;
        float currentY = topPadding;
        if (candleList == null) {
            return;
        }
        RectF rectFLeft = new RectF();
        rectFLeft.left = widthB;

        Paint itemPaint = getShapePaint();
        itemPaint.setColor(xGridLineColor);
        itemPaint.setStrokeWidth(lineStrokeWidth);

        // 经过x位置的时间下标，找不到时使用最左侧的蜡烛
        int middlePosition = startIndex;
        // Falls back to the leftmost visible candle when no anchor is found below.
        KCandle middleMkjl = candleList.get(startIndex);

        // The anchor is the first visible kk where (kk - 1 - drawCount % xLabelCount) is divisible
        // by ceil(drawCount / xLabelCount); it is only searched when there are more candles than
        // labels and at least drawCount of them. Example: drawCount 40, 4 labels, startIndex 160:
        // step 10, remainder 0, anchor 161.
        for (int kk = startIndex; kk < endIndex; kk++) {
            rectFLeft.right = rectFLeft.left + candleSpace * 0.7f;
            if (kk >= startIndex && kk < endIndex - 1 && candleList.size() > xLabelCount) {
                if (candleList.size() >= drawCount) { // 初始化加载超过的才从最右边开始
                    // 平均间隔几个点，奇数偶数的确定 左边多还是右边多,显示的位置
                    int count = (int) Math.ceil((double) drawCount / (double) xLabelCount);
                    int value = drawCount % xLabelCount;
                    if (kk < endIndex && kk >= startIndex && (kk - 1 - value) % count == 0) {
                        middlePosition = kk;
                        middleMkjl = candleList.get(kk);
                        break;
                    }
                }
            }
            rectFLeft.left = rectFLeft.left + candleSpace;
        }

        // Falls back to "MM-dd HH:mm" for an unknown cycle; a step of -1 then means only the
        // anchor label is drawn.
        String format = ApiUrls.CYCLE_DATE_FORMATS.containsKey(cycle)? ApiUrls.CYCLE_DATE_FORMATS.get(cycle): "MM-dd HH:mm";
        long stepSeconds = ApiUrls.CYCLE_DURATIONS.containsKey(cycle)? ApiUrls.CYCLE_DURATIONS.get(cycle): -1;

        int multiple = (int) Math.ceil((double) drawCount / (double) xLabelCount); //中间的时间距离，和总共所有的蜡烛图个数
        int timeLableMargin = DensityUtil.dp2px(getContext(), 5);
        int leftStartIndex = middlePosition;
        long timelong = 0;
        boolean isLeftEnable = true;
        int leftStartIndexEnd = 0;

        for (int index = 0; index <= xLabelCount; index++) {
            float dotX; // 实际的横坐标位置
            String mTime;
            if (index == 0) {
                // The anchor label takes its time from the anchor candle, and its line is inset by
                // 5dp at each end.
                dotX = candleCenterX(indexToX(middlePosition));
                // 画标签对应的蜡烛图的竖线（中心点的线）
                float drawX = dotX;
                canvas.drawLine(drawX, currentY + timeLableMargin, drawX, currentY + cunrrenty - timeLableMargin, itemPaint);
                mTime = ChartDateUtil.formatDate(new Date(middleMkjl.getTime()), format);
                timelong = middleMkjl.getTime();
            } else {
                if (stepSeconds == -1) { // 初始化的没有
                    continue;
                } else {
                    // Later labels fall every multiple candles after the anchor and use the
                    // candle's own time while inside the window. The first slot past the window
                    // adds enough steps to the last candle's time to reach it, and later slots add
                    // multiple steps each. Example: multiple 10, last index 199, previous label
                    // 191: last time + (10 - 8) steps for slot 201.
                    int labelIndex = multiple * index + leftStartIndex;
                    dotX = candleCenterX(indexToX(labelIndex)); // 经过的点
                    // 直接计算的值
                    if (labelIndex < endIndex) {
                        timelong = candleList.get(labelIndex).getTime();
                    } else {
                        if (isLeftEnable) { // 计算后面的时间
                            isLeftEnable = false;
                            timelong = candleList.get(candleList.size()-1).getTime() + (multiple - (candleList.size()-1-leftStartIndexEnd)) * stepSeconds+0;
                        } else { // 叠加计算的值
                            timelong =  timelong+((long) multiple * stepSeconds+0);
                        }
                    }
                    mTime = ChartDateUtil.formatDate(new Date(timelong), format);
                    leftStartIndexEnd = labelIndex;
                }
            }

            // Stops at the first label that would fall past the plot's right edge.
            if (dotX > widthB + getChartWidth()) {
                return;
            }
            float y = currentY;
            // 画对应的竖向线
            canvas.drawLine(dotX, y, dotX, y + cunrrenty, itemPaint);


            // 画完线，楼下画标签
            Paint itemPaintText = getTimeTextPaint();
            float timeWidth = itemPaintText.measureText(mTime);
            float textLeft = dotX - timeWidth / 2;
            // 左侧 如果蜡烛区域卡住，固定在左侧
            if (textLeft < leftPadding) {
                textLeft = leftPadding;
            }
            if (textLeft + timeWidth > getWidth() - rightPadding) {
                textLeft = getWidth() - rightPadding - timeWidth;
            }
            // Baseline is one label text size below the main chart's bottom.
            canvas.drawText(mTime, textLeft, currentY + getMainChartHeight() + xLabelTextSize, itemPaintText);

        }
    }
}
