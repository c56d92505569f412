/*
 * Builds preset paints for chart parts: a dashed brown stroke, a brown label fill, an orange fill
 * and bold white text, each starting from the inherited anti-aliased paint. Text sizes are
 * converted from 10 dp using the stored context, so a context must be supplied before any text
 * paint is requested.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;

public class ChartPaintFactory extends CenterTextRenderer {
    public static final boolean ENABLED = true;
    Context context;

    public ChartPaintFactory(Context context) {
        this.context = context;
    }

    public Paint createDashedPaint() {
        Paint paint = createPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#5D4831"));
        // Stroke width is 1 raw pixel, unlike the text sizes, which are converted from dp.
        paint.setStrokeWidth(1);

        // Dashes of 10 px on and 10 px off, with the pattern shifted by a phase of 1 px.
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        paint.setPathEffect(effects);
        return paint;
    }

    public Paint createLabelPaint() {
        Paint paint = createPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.dpToPx(context, 10));
        paint.setColor(Color.parseColor("#5D4831"));
        return paint;
    }

    public Paint createFillPaint() {
        Paint paint = createPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F5A623"));
        return paint;
    }


    public Paint createBoldTextPaint() {
        Paint paint = createPaint();
        paint.setFakeBoldText(true);
        paint.setTextSize(DensityUtil.dpToPx(context, 10));
        paint.setColor(Color.parseColor("#FFFFFF"));
        return paint;
    }
}
