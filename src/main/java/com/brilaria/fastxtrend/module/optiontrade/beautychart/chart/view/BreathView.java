/*
 * Draws a white dot at a set point and a translucent halo around it. While breathing runs, the
 * halo's extra radius pulses 0→5 dp→0 every duration milliseconds. The animator sets the radius by
 * reflection through the "radius" property (setRadius), and each set schedules a redraw. When the
 * point is null or still at the unset value -1, drawing stops the animation and draws nothing.
 */
package com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.kchart.util.DensityUtil;

public class BreathView extends View {
    public static final String TAG = "BreathView";
    public final int maxRadius = DensityUtil.dpToPx(getContext(), 5);
    public long duration = 800;
    int baseRadius = DensityUtil.dpToPx(getContext(), 5);
    int radius = DensityUtil.dpToPx(getContext(), 0);
    PointF point = new PointF(-1, -1);

    /**
     * Built during field setup so that isRunning() and cancel() work before startBreathing is
     * first called; "radius" must match getRadius/setRadius.
     */
    ObjectAnimator animator = ObjectAnimator.ofInt(this, "radius", 0, maxRadius, 0);

    public BreathView(Context context) {
        super(context);
    }

    public BreathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    public void startBreathing() {
        // Calls made while already running return early, so the cycle is not restarted mid-pulse.
        if (animator.isRunning()) {
            return;
        }
        // A fresh animator is built on each start, with the same 5 dp peak as maxRadius.
        animator = ObjectAnimator.ofInt(this, "radius", 0, DensityUtil.dpToPx(getContext(), 5), 0);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    public void stopBreathing() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // (-1,-1) is the default "no position" marker; stopping here keeps the animator from
        // invalidating a view that has nothing to show.
        if (point == null || point.x == -1 || point.y == -1) {
            stopBreathing();
            return;
        }
        Paint paint = createPaint();
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(point.x, point.y, baseRadius, paint);
        // Halo is white at alpha 0x3f, drawn over the dot at baseRadius + radius, so at radius 0
        // it exactly covers the dot.
        paint.setColor(Color.parseColor("#3fffffff"));
        canvas.drawCircle(point.x, point.y, baseRadius + radius, paint);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // postInvalidate can be called from any thread, including the animator's update callback.
        postInvalidate();
    }

    public PointF getPoint() {
        return point;
    }

    /**
     * Does not redraw; the new point appears on the next draw.
     */
    public void setPointF(PointF pointF) {
        this.point = pointF;
    }
}
