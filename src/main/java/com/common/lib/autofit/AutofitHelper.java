package com.common.lib.autofit;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks a text view's text size until its text fits the view's width (over its line limit),
 * never below MIN_TEXT_SIZE_SP and never above the size the layout or code asked for.
 */
class AutofitHelper {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    private final TextView view;
    private float maxTextSize;
    private boolean fitting;

    AutofitHelper(TextView view) {
        this.view = view;
        this.maxTextSize = view.getTextSize();
    }

    /** The size asked for by the layout or by setTextSize; fitting starts from it. */
    void setMaxTextSize(float px) {
        if (!fitting) {
            maxTextSize = px;
        }
    }

    void refit() {
        if (fitting) {
            return;
        }
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        CharSequence text = view.getText();
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        int lines = Math.max(1, view.getMaxLines() == Integer.MAX_VALUE ? 1 : view.getMaxLines());
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                view.getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > min && paint.measureText(text.toString()) > (float) width * lines) {
            size -= 1f;
            paint.setTextSize(size);
        }
        size = Math.max(size, min);
        if (size != view.getTextSize()) {
            fitting = true;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
