/*
 * Draws text centred both ways inside a rectangle and makes anti-aliased, dithered paints; the
 * chart renderers extend this class to share these helpers.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class CenterTextRenderer implements Serializable {

    public void drawCenteredText(Canvas canvas, String text, Rect rect, Paint paint) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Baseline is the rectangle's middle minus the middle of the font's top and bottom
        // extents. For example, with top=0, bottom=40, fmi.top=-12 and fmi.bottom=4,
        // y=(40+0-4+12)/2=24, so the glyphs span 12..28 around the centre 20.
        int y = (rect.bottom + rect.top - fmi.bottom - fmi.top) / 2;
        // Changes the caller's paint, so that x=centerX marks the middle of the text; the paint
        // keeps CENTER alignment afterwards.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), y, paint);
    }

    public void drawCenteredText(Canvas canvas, String text, RectF rect, Paint paint) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Edges are truncated to int before averaging, so fractional parts of the RectF bounds are
        // dropped.
        int y = ((int) rect.bottom + (int) rect.top - fmi.bottom - fmi.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), y, paint);
    }

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }
}
