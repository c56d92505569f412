package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render.CenterTextRenderer;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.type.ChartType;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout, value ranges, colours and paints of the K-line chart. The main chart runs from
 * topPadding down to getHeight() * mainChartHeightRatio - mainChartBottomOffset (the band below it
 * holds the time labels); the sub chart, when shown, fills the rest above subChartBottomOffset.
 * Candles sit in slots candleSpace wide from leftPadding, startIndex being the first one shown.
 */
public class KLineBaseView extends View {

    protected final CenterTextRenderer textRenderer = new CenterTextRenderer();

    protected ChartType chartType = ChartType.CANDLE;

    protected float leftPadding;
    protected float rightPadding;
    protected float topPadding;
    protected float borderOffset;
    /**
     * Room right of the candles for the price labels.
     */
    protected float mainChartRightSpace;
    protected float mainChartHeightRatio = 1f;
    protected float mainChartBottomOffset;
    protected float subChartBottomOffset;

    protected float candleSpace;
    protected int drawCount;
    protected int startIndex;
    protected int endIndex;

    protected double largestValue;
    protected double lowestValue;
    protected double largestSubValue;
    protected double lowestSubValue;
    protected double subChartMaxValue;
    protected double subChartMinValue;
    protected boolean symmetricSubChart = true;
    protected double startYValue;
    protected double stopYValue;

    protected int priceScale = 2;
    protected int yLabelCount = 5;
    protected int xLabelCount = 4;
    protected boolean labelsInsideChart;
    protected boolean showLeftLabels = true;
    protected boolean showRightLabels;
    protected List<String> leftLabels = new ArrayList<>();
    protected List<String> rightLabels = new ArrayList<>();

    protected float lineStrokeWidth;
    protected PathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
    protected float yLabelTextHeight;
    protected float xLabelTextSize;
    protected float timeTextSize;
    protected float timeMargin;
    protected float priceLabelTextSize;

    protected int riseColor = Color.parseColor("#00B38A");
    protected int fallColor = Color.parseColor("#FF4164");
    protected int profitLineColor = Color.parseColor("#F5A623");
    protected int lastPriceLineColor = Color.parseColor("#AEB9DB");
    protected int lastPriceBgColor = Color.parseColor("#3E475A");
    protected int priceLabelTextColor = Color.parseColor("#FFFFFF");
    protected int yGridLineColor = Color.parseColor("#262E45");
    protected int xGridLineColor = Color.parseColor("#262E45");
    protected int dashLineColor = Color.parseColor("#262E45");
    protected int yLabelTextColor = Color.parseColor("#4A5471");
    protected int xLabelTextColor = Color.parseColor("#4A5471");

    public KLineBaseView(Context context) {
        super(context);
        initBase(context);
    }

    public KLineBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase(context);
    }

    public KLineBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBase(context);
    }

    private void initBase(Context context) {
        candleSpace = DensityUtil.dp2px(context, 10);
        borderOffset = DensityUtil.dp2px(context, 4);
        lineStrokeWidth = DensityUtil.dp2px(context, 0.5f);
        yLabelTextHeight = DensityUtil.dp2px(context, 10);
        xLabelTextSize = DensityUtil.dp2px(context, 10);
        priceLabelTextSize = DensityUtil.dp2px(context, 10);
        mainChartBottomOffset = DensityUtil.dp2px(context, 15);
        subChartBottomOffset = DensityUtil.dp2px(context, 2);
    }

    public Paint getShapePaint() {
        Paint paint = textRenderer.createPaint();
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public Paint getTextPaint() {
        Paint paint = textRenderer.createPaint();
        paint.setTextSize(yLabelTextHeight);
        paint.setColor(yLabelTextColor);
        return paint;
    }

    public Paint getTimeTextPaint() {
        Paint paint = textRenderer.createPaint();
        paint.setTextSize(timeTextSize > 0 ? timeTextSize : xLabelTextSize);
        paint.setColor(xLabelTextColor);
        return paint;
    }

    public void drawCenteredText(Canvas canvas, String text, RectF rect, Paint paint) {
        textRenderer.drawCenteredText(canvas, text, rect, paint);
    }

    public void drawTextInRect(Canvas canvas, String text, Rect rect, Paint paint) {
        textRenderer.drawCenteredText(canvas, text, rect, paint);
    }

    /**
     * The slot of one candle; the body takes 0.7 of it.
     */
    public float getCandleWidth() {
        return candleSpace;
    }

    public float getChartWidth() {
        return getWidth() - leftPadding - rightPadding - mainChartRightSpace;
    }

    public float getMainChartHeight() {
        return getHeight() * mainChartHeightRatio - mainChartBottomOffset - topPadding;
    }

    public float getSubChartHeight() {
        return getHeight() * (1 - mainChartHeightRatio) - subChartBottomOffset;
    }
}
