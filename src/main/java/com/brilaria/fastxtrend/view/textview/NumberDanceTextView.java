package com.brilaria.fastxtrend.view.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a number that counts ("dances") from a start value to its new value.
 */
public class NumberDanceTextView extends AppCompatTextView {

    private ValueAnimator animator;

    public NumberDanceTextView(Context context) {
        super(context);
    }

    public NumberDanceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows number with decimals places, as prefix + number, put into the string resource
     * formatRes when it is not 0. With animate the shown value counts from fromNumber to number
     * over duration milliseconds.
     */
    public void setNumberText(String number, long duration, boolean animate, String fromNumber,
                              final int decimals, final String prefix, final int formatRes) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal to = parse(number);
        BigDecimal from = parse(fromNumber);
        if (!animate || duration <= 0 || from.compareTo(to) == 0) {
            setText(format(to, decimals, prefix, formatRes));
            return;
        }
        animator = ValueAnimator.ofFloat(from.floatValue(), to.floatValue());
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            BigDecimal value = a.getAnimatedFraction() >= 1f ? to : new BigDecimal((float) a.getAnimatedValue());
            setText(format(value, decimals, prefix, formatRes));
        });
        animator.start();
    }

    private static BigDecimal parse(String s) {
        try {
            return new BigDecimal(s == null ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private String format(BigDecimal value, int decimals, String prefix, int formatRes) {
        String text = (prefix == null ? "" : prefix) + value.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        return formatRes != 0 ? getContext().getString(formatRes, text) : text;
    }
}
