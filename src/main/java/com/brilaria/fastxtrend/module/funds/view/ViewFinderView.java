package com.brilaria.fastxtrend.module.funds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay of the bank-card scanner: dims the preview outside a card-shaped frame in the middle and
 * draws the frame's corners, so the user knows where to hold the card.
 */
public class ViewFinderView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF00C27C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int viewWidth;
    private int viewHeight;

    public ViewFinderView(Context context) {
        super(context);
    }

    /**
     * Sizes the overlay to width x height and centres a frame of frameWidth x frameHeight in it.
     */
    public void setSize(int width, int height, int frameWidth, int frameHeight) {
        viewWidth = width;
        viewHeight = height;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);

        paint.setColor(CORNER_COLOR);
        int len = Math.min(frame.width(), frame.height()) / 8;
        int thick = Math.max(4, len / 8);
        // top-left, top-right, bottom-left, bottom-right: one horizontal and one vertical bar each
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
