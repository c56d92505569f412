package com.brilaria.fastxtrend.kchart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import chartmodel.IndicatorSeries;
import kline.KCandle;

/**
 * Draws indicator lines over the visible candles, each in its own colour.
 */
public class ChartLineUtil {

    /** The x of candle index's centre. */
    public interface IndexToX {
        float x(int index);
    }

    /** The y of a line value. */
    public interface ValueToY {
        float y(double value);
    }

    /**
     * Joins each line's non-zero points from start to end (exclusive); a zero value breaks the
     * line. Null lines, or lines without points, are passed over.
     */
    public static void drawLines(Canvas canvas, Paint paint, List<IndicatorSeries<KCandle>> lines, int start, int end,
                                 IndexToX toX, ValueToY toY) {
        for (IndicatorSeries<KCandle> line : lines) {
            if (line == null || line.getPoints() == null) {
                continue;
            }
            paint.setColor(line.getColor());
            Path path = new Path();
            boolean started = false;
            for (int i = start; i < end && i < line.getPoints().size(); i++) {
                double value = line.getPoints().get(i).getValue();
                if (value == 0) {
                    started = false;
                    continue;
                }
                float x = toX.x(i);
                float y = toY.y(value);
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
