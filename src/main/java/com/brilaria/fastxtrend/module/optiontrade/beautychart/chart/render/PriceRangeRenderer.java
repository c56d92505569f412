/*
 * Draws a vertical dashed marker where a position of the chosen duration would end, to the right
 * of the last candle. At the top it draws a caption and the formatted duration. The line above the
 * last close is drawn in one colour and the line below it in another, each with a label centred in
 * its half. The position comes from the symbol's per-candle interval in ApiUrls.intervalMillis.
 * Nothing is drawn when the data list is empty, when the symbol has no interval, or when the
 * marker lands at or past the chart's right edge.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;
import com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

import api.ApiUrls;

public class PriceRangeRenderer extends CenterTextRenderer {
    /**
     * Static, so every renderer instance shares these styles; changing one affects all of them.
     */
    protected static PathEffect dashEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
    static int lineColor = Color.parseColor("#b7b9c7");
    static float lineWidth = 1;
    static int labelColor = Color.parseColor("#b7b9c7");
    static int valueColor = Color.parseColor("#b7b9c7");
    /**
     * Sizes are in dp and are converted to pixels on every draw.
     */
    static float labelTextSize = 9;
    static float valueTextSize = 11;

    public void drawPriceRange(Context context, Canvas canvas, KLineView kLineView) {
        if (!((kLineView.getDataList() == null || kLineView.getDataList().size() == 0))) {
            // Without an interval for the symbol, the duration cannot be turned into a candle
            // count, so nothing is drawn.
            if (ApiUrls.intervalMillis.containsKey(kLineView.getSymbolId())) {
                float xValue = kLineView.getItemX(kLineView.getDataList().size() - 1);
                long interval = ApiUrls.intervalMillis.get(kLineView.getSymbolId());
                // Duration in milliseconds, in the same unit as the per-candle interval it is
                // divided by below.
                long durationMillis = kLineView.getDurationMinutes() * 60 * 1000;

                if (kLineView.getExtraInfo().getData() != null) {
                    // An offset other than -1 moves the start right by that many item widths; -1
                    // means no offset.
                    if (kLineView.getExtraInfo().getOffset() != -1) {
                        xValue = kLineView.getItemX(kLineView.getDataList().size() - 1) + (kLineView.getItemWidth() * kLineView.getExtraInfo().getOffset());
                    }
                }
                // Ceiling division gives the number of candles the duration covers. For example,
                // 300000 ms with a 60000 ms interval gives 5, while 90000 ms gives 1 plus a
                // remainder, so 2. A duration shorter than one interval leaves xValue unchanged.
                if (durationMillis >= interval) {
                    long yu = durationMillis % interval;
                    long count = durationMillis / interval;
                    if (yu != 0) {
                        count++;
                    }
                    xValue = xValue + (kLineView.getItemWidth() * count);
                }
                Paint paint = createPaint();
                paint.setPathEffect(dashEffect);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(PriceRangeRenderer.lineColor);
                paint.setStrokeWidth(DensityUtil.dpToPx(context, lineWidth));
                // Data-space x is mapped to screen x before it is compared with the chart area's
                // right edge.
                float xScaleValue = kLineView.getScaledX(xValue);
                if (xScaleValue >= kLineView.getChartLeft() + kLineView.getChartWidth()) {
                    return;
                }
                // Screen y of the last candle's close, which splits the marker into its upper and
                // lower segments.
                float yValue = kLineView.getYByValue(kLineView.getDataList().get(kLineView.getDataList().size() - 1).getClose());
                int margin = DensityUtil.dpToPx(context, 10);
                //draw label
                Paint textPaint = createPaint();
                textPaint.setTextSize(DensityUtil.dpToPx(context, PriceRangeRenderer.labelTextSize));
                textPaint.setColor(PriceRangeRenderer.labelColor);
                String label = context.getResources().getString(R.string.s196);
                int lineHeight = DensityUtil.dpToPx(context, 5);
                // Caption baseline sits one label-text height plus a 5 dp gap below the chart top.
                float lineY = kLineView.getChartTop() + DensityUtil.dpToPx(context, PriceRangeRenderer.labelTextSize) + lineHeight;
                // Both header texts start 10 dp to the right of the marker.
                float xTime = margin + xScaleValue;
                canvas.drawText(label, xTime, lineY, textPaint);

                //draw time value
                textPaint.setTextSize(DensityUtil.dpToPx(context, PriceRangeRenderer.valueTextSize));
                textPaint.setColor(PriceRangeRenderer.valueColor);
                String durationText = TimeUtils2.format(kLineView.getDurationMinutes());
                // Duration baseline sits below the caption: label size, value size and 10 dp down
                // from the chart top.
                float valueY = kLineView.getChartTop() + DensityUtil.dpToPx(context, PriceRangeRenderer.labelTextSize)
                        + DensityUtil.dpToPx(context, PriceRangeRenderer.valueTextSize) + DensityUtil.dpToPx(context, 10);
                canvas.drawText(durationText, xTime, valueY, textPaint);


                //draw up line
                Path upPath = new Path();
                upPath.moveTo(xScaleValue, kLineView.getChartTop());
                upPath.lineTo(xScaleValue, yValue);
                // Reuses the dashed paint and changes only its colour for each segment.
                paint.setColor(context.getResources().getColor(R.color.color_opt_gt));
                canvas.drawPath(upPath, paint);
                //draw up label
                textPaint.setTextSize(DensityUtil.dpToPx(context, 15));
                textPaint.setColor(context.getResources().getColor(R.color.color_opt_gt));
                label = context.getResources().getString(R.string.s49);
                // Baseline is centred in the segment from chart top to close: midpoint plus half
                // the 15 dp text height. The label is drawn only if it falls more than one
                // value-text height below the duration text, keeping it clear of the header.
                lineY = kLineView.getChartTop() + ((yValue - kLineView.getChartTop()) / 2) + DensityUtil.dpToPx(context, 15) / 2.0F;
                if (lineY > DensityUtil.dpToPx(context, PriceRangeRenderer.valueTextSize) + valueY) {
                    canvas.drawText(label, xTime, lineY, textPaint);
                }

                //draw down line
                Path downPath = new Path();
                downPath.moveTo(xScaleValue, yValue);
                float bottomY = kLineView.getChartTop() + kLineView.getChartHeight();
                downPath.lineTo(xScaleValue, bottomY);
                paint.setColor(context.getResources().getColor(R.color.color_opt_lt));
                canvas.drawPath(downPath, paint);
                //draw down label
                textPaint.setTextSize(DensityUtil.dpToPx(context, 15));
                textPaint.setColor(context.getResources().getColor(R.color.color_opt_lt));
                label = context.getResources().getString(R.string.s106);
                // Centred the same way in the segment from close to chart bottom, and drawn only
                // between the duration text and the bottom edge.
                lineY = yValue + ((bottomY - yValue) / 2) + DensityUtil.dpToPx(context, 15) / 2.0F;
                if (lineY > valueY && lineY < bottomY) {
                    canvas.drawText(label, xTime, lineY, textPaint);
                }
            }
        }
    }
}
