package com.brilaria.fastxtrend.module.optiontrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The stop-loss / take-profit pips bar. A label view (the money amount) beside the bar, in the same
 * parent, is kept centred over the thumb as the progress moves.
 */
public class PipsSeekBar2 extends AppCompatSeekBar {

    private View labelView;

    public PipsSeekBar2(Context context) {
        super(context);
    }

    public PipsSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PipsSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelView(View labelView) {
        this.labelView = labelView;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelView == null || getMax() <= 0) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float thumbX = getLeft() + getPaddingLeft() + track * (float) getProgress() / getMax();
        labelView.setTranslationX(thumbX - labelView.getWidth() / 2f - labelView.getLeft());
    }
}
