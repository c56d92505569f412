/*
 * Clips all child drawing to a rectangle with separately set corner radii. dispatchDraw rebuilds
 * the rounded path from the current drawing rect on each draw and applies it as a clip before the
 * children paint. All radii start at 0, so corners stay square until setRound is called.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 右边加上圆角的布局
 */

public class RightRoundRectFrameLayout extends FrameLayout {

    //圆角大小
    private float topLeftRadius = 0;
    /**
     * Radii are in pixels; 0 gives a square corner.
     */
    private float topRightRadius = 0;
    private float bottomRightRadius = 0;
    private float bottomLeftRadius = 0;

    public RightRoundRectFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RightRoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightRoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getDrawingRect includes the scroll offset, so the clip follows the visible area when the
     * layout is scrolled.
     */
    private RectF getRectF() {
        Rect rectMeasure = new Rect();
        getDrawingRect(rectMeasure);
        return new RectF(rectMeasure);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // addRoundRect takes x and y radius pairs clockwise from top-left; each corner repeats one
        // value, so the corners are circular arcs.
        float[] rect = new float[]{topLeftRadius, topLeftRadius, topRightRadius,
                topRightRadius, bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};

        path.addRoundRect(rectF, rect, Path.Direction.CW);

        // The clip is set before super.dispatchDraw so the children are cut to the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }

    /**
     * Arguments run clockwise from top-left. postInvalidate may be called off the UI thread and
     * schedules the redraw that applies the new clip.
     */
    public void setRound(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        postInvalidate();
    }

}
