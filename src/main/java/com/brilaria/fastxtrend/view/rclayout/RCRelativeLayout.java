/*
 * A RelativeLayout that draws its children inside a rounded shape with a border, can be checked,
 * and ignores touches that start outside the shape. All shape settings live in one
 * RoundedDrawableHelper held in shape. The setters write into it and call invalidate, which asks
 * shape to update its path before the redraw, and onSizeChanged passes it the new size.
 * dispatchDraw and draw paint through that shape. The checked flag is kept in shape.invalidated,
 * so changing it refreshes the drawable state and, through that, the stroke color.
 */
package com.brilaria.fastxtrend.view.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import widget.rounded.RoundableView;
import widget.rounded.RoundedDrawableHelper;

public class RCRelativeLayout extends RelativeLayout implements Checkable, RoundableView {

    /**
     * Holds the radii, stroke, clip flags, checked flag and listener; it is created only after
     * super returns, so it is still null while the parent constructor runs.
     */
    RoundedDrawableHelper shape;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Both shorter constructors end here with defStyleAttr 0; attrs is null when the one-argument
     * constructor was used, and it is passed to loadAttributes as is.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new RoundedDrawableHelper();
        shape.loadAttributes(context, attrs);
    }

    // check able begin---------------------------------------
    public boolean isChecked() {
        return this.shape.invalidated;
    }

    public void setChecked(boolean checked) {
        // Only a real change refreshes the state and calls the listener, so setting the same value
        // twice notifies once.
        if (this.shape.invalidated != checked) {
            this.shape.invalidated = checked;
            // refreshDrawableState leads to drawableStateChanged, which passes the new state to
            // shape.updateStrokeColor.
            this.refreshDrawableState();

            if (this.shape.listener != null) {
                this.shape.listener.onStateChanged(this, this.shape.invalidated);
            }
        }
    }

    public void setOnCheckedChangeListener(
            RoundedDrawableHelper.OnStateChangeListener listener) {
        shape.listener = listener;
    }

    @Override
    public void toggle() {
        this.setChecked(!this.shape.invalidated);
    }
    // check able end ---------------------------------------

    // rounded -----------------------------------------
    @Override
    public boolean isClipBackground() {
        return shape.clipBackground;
    }

    @Override
    public void setClipBackground(boolean v) {
        shape.clipBackground = v;
        invalidate();
    }

    /**
     * Get top-left corner radius
     *
     * @return top-left corner radius
     */
    @Override
    public float getTopLeftRadius() {
        // radii holds two entries per corner: 0–1 top-left, 2–3 top-right, 4–5 bottom-right, 6–7
        // bottom-left; each setter writes both entries of its pair and each getter reads the
        // first.
        return shape.radii[0];
    }

    @Override
    public void setTopLeftRadius(int radius) {
        shape.radii[1] = shape.radii[0] = radius;
        invalidate();
    }

    /**
     * Get top-right corner radius
     *
     * @return top-right corner radius
     */
    @Override
    public float getTopRightRadius() {
        return shape.radii[2];
    }

    @Override
    public void setTopRightRadius(int radius) {
        shape.radii[3] = shape.radii[2] = radius;
        invalidate();
    }

    /**
     * Get bottom-left corner radius
     *
     * @return bottom-left corner radius
     */
    @Override
    public float getBottomLeftRadius() {
        return shape.radii[6];
    }

    @Override
    public void setBottomLeftRadius(int radius) {
        shape.radii[7] = shape.radii[6] = radius;
        invalidate();
    }

    /**
     * Get bottom-right corner radius
     *
     * @return bottom-right corner radius
     */
    @Override
    public float getBottomRightRadius() {
        return shape.radii[4];
    }

    @Override
    public void setBottomRightRadius(int radius) {
        shape.radii[5] = shape.radii[4] = radius;
        invalidate();
    }

    /**
     * @return Whether or not round as circle.
     */
    @Override
    public boolean isRoundAsCircle() {
        return shape.roundAsCircle;
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        shape.roundAsCircle = roundAsCircle;
        invalidate();
    }

    /**
     * Get stroke color
     *
     * @return stroke color
     */
    @Override
    public int getStrokeColor() {
        return shape.strokeColor;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        shape.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * Get stroke width
     *
     * @return stroke width
     */
    @Override
    public int getStrokeWidth() {
        return shape.strokeWidth;
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        shape.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * Override to round itself
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children and border are drawn into an offscreen layer bounded by shape.rectF, with the
        // border after the children so it lies on top; restore then merges the layer back onto the
        // canvas.
        canvas.saveLayer(shape.rectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        shape.drawBorder(canvas);
        canvas.restore();
    }

    /**
     * Override to clip the whole view, background included, when enabled
     */
    @Override
    public void draw(Canvas canvas) {
        if (shape.clipBackground) {
            canvas.save();
            // The clip covers the background drawn by super.draw as well as the children; save and
            // restore keep it from reaching whatever the parent draws next.
            canvas.clipPath(this.shape.borderPath); // clip drawing area
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new width and height to shape, which holds the rectF and paths used when
        // drawing and clipping.
        shape.onSizeChanged(this, w, h);
    }

    @Override
    public void invalidate() {
        // shape is still null while the super constructor runs
        if (this.shape != null) {
            // Every setter ends in invalidate, so this call is what brings shape's path up to date
            // with new radii, stroke or circle flag before the next draw.
            this.shape.updatePath(this);
        }
        super.invalidate();
    }

    @Override
    public void setRadius(int radius) {
        // Writes the same radius into every entry, so all corners match.
        for (int i = 0; i < shape.radii.length; i++) {
            shape.radii[i] = radius;
        }
        this.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A down outside shape.clipRegion returns false, so this view takes no part in that
        // gesture and Android sends it none of the gesture's later events; x and y are truncated
        // to int for the region test.
        if (action == MotionEvent.ACTION_DOWN && !shape.clipRegion.contains((int) event.getX(), (int) event.getY())) {
            // do not handle
            return false;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Refreshing on down and up lets the stroke color follow the touch through
            // drawableStateChanged.
            refreshDrawableState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture clears the pressed state before refreshing, so the view is not
            // left drawn as pressed.
            setPressed(false);
            refreshDrawableState();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, including those caused by setChecked.
        shape.updateStrokeColor(this);
    }


}
