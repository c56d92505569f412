package com.brilaria.fastxtrend.kchart.chart.candle;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Layout, ranges, colours and paints of the option-trade K-line chart. The main chart runs from
 * mainChartTop down to getHeight() * mainChartRatio - mainChartBottomOffset, with the time labels
 * in the band below; candles sit in slots candleSpace wide from leftAxisWidth, and the price tag
 * (priceTagWidth) sits right of the grid.
 */
public class KLineBaseView extends View {
    protected float leftAxisWidth;
    protected float rightAxisWidth;
    protected float mainChartRightSpace;
    protected float priceTagWidth;
    protected float priceTagHeight;
    protected float priceTagArrowWidth;
    protected float priceTagTextSize;
    protected int priceTagTextColor = Color.parseColor("#FFFFFF");
    protected float mainChartTop;
    protected float mainChartRatio = 1f;
    protected float mainChartBottomOffset;
    protected float outerMargin;
    protected float innerMargin;
    protected float textPadding;
    protected float textHeight;
    protected float axisTextSize;
    protected float lineWidth;
    protected PathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);

    protected float candleSpace;
    protected int drawCount;
    protected int startIndex;
    protected int endIndex;

    protected double maxValue;
    protected double minValue;
    protected double maxHigh;
    protected double minLow;
    protected double maxVol;
    protected double minVol;
    protected boolean symmetricSubChart = true;
    protected double axisMinValue;
    protected double axisMaxValue;

    protected int priceDigits = 2;
    protected int gridRows = 5;
    protected int xLabelCount = 4;
    protected boolean labelsInside;
    protected List<String> yLabels = new ArrayList<>();
    protected List<String> rightLabels = new ArrayList<>();

    protected int upColor = Color.parseColor("#00B38A");
    protected int downColor = Color.parseColor("#FF4164");
    protected int stopLineColor = Color.parseColor("#F5A623");
    protected int lastPriceLineColor = Color.parseColor("#AEB9DB");
    protected int lastPriceBgColor = Color.parseColor("#3E475A");
    protected int gridLineColor = Color.parseColor("#262E45");
    protected int dashLineColor = Color.parseColor("#262E45");
    protected int xAxisLineColor = Color.parseColor("#262E45");
    protected int yAxisTextColor = Color.parseColor("#4A5471");
    protected int xAxisTextColor = Color.parseColor("#4A5471");

    public KLineBaseView(Context context) {
        super(context);
        initBase(context);
    }

    public KLineBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase(context);
    }

    public KLineBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase(context);
    }

    private void initBase(Context context) {
        candleSpace = DensityUtil.dpToPx(context, 10);
        textPadding = DensityUtil.dpToPx(context, 2);
        textHeight = DensityUtil.dpToPx(context, 10);
        axisTextSize = DensityUtil.dpToPx(context, 10);
        lineWidth = DensityUtil.dpToPx(context, 0.5f);
        priceTagWidth = DensityUtil.dpToPx(context, 60);
        priceTagHeight = DensityUtil.dpToPx(context, 18);
        priceTagArrowWidth = DensityUtil.dpToPx(context, 7.5f);
        priceTagTextSize = DensityUtil.dpToPx(context, 10);
        mainChartBottomOffset = DensityUtil.dpToPx(context, 15);
    }

    public Paint obtainPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public Paint obtainTextPaint() {
        Paint paint = obtainPaint();
        paint.setTextSize(textHeight);
        paint.setColor(yAxisTextColor);
        return paint;
    }

    public Paint obtainAxisTextPaint() {
        Paint paint = obtainPaint();
        paint.setTextSize(axisTextSize);
        paint.setColor(xAxisTextColor);
        return paint;
    }

    public void drawTextInRect(Canvas canvas, String text, Rect rect, Paint paint) {
        drawTextInRectF(canvas, text, new RectF(rect), paint);
    }

    /**
     * Centres the text in the rect on both axes.
     */
    public void drawTextInRectF(Canvas canvas, String text, RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    public float getCandleSpace() {
        return candleSpace;
    }

    public float getChartWidth() {
        return getWidth() - leftAxisWidth - rightAxisWidth - mainChartRightSpace;
    }

    public float getMainChartHeight() {
        return getHeight() * mainChartRatio - mainChartBottomOffset - mainChartTop;
    }

    /**
     * The band under the main chart that holds the time labels.
     */
    public float getAxisHeight() {
        return mainChartBottomOffset;
    }
}
