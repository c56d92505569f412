package com.brilaria.fastxtrend.tools;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * Builds styled text for a TextView: append(...) starts a segment, the setters style the current
 * segment (or the part chosen with setRange), create() puts the text on the view.
 */
public class SpannableUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int segmentStart;
    private int start;
    private int end;
    private boolean clickable;

    private SpannableUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpannableUtils with(TextView textView) {
        return new SpannableUtils(textView);
    }

    public SpannableUtils append(CharSequence text) {
        segmentStart = builder.length();
        builder.append(text == null ? "" : text);
        start = segmentStart;
        end = builder.length();
        return this;
    }

    /** Narrows the styled part to [from, to) of the last appended segment. */
    public SpannableUtils setRange(int from, int to) {
        start = Math.max(segmentStart, Math.min(builder.length(), segmentStart + from));
        end = Math.max(start, Math.min(builder.length(), segmentStart + to));
        return this;
    }

    /** Text size in pixels. */
    public SpannableUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    public SpannableUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public SpannableUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpannableUtils setClickSpan(ClickableSpan span) {
        clickable = true;
        return span(span);
    }

    /** Appends an image; align is DynamicDrawableSpan's (0 bottom, 1 baseline, 2 center). */
    public SpannableUtils appendImage(Drawable drawable, int align) {
        if (drawable == null) {
            return this;
        }
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        segmentStart = builder.length();
        builder.append(" ");
        start = segmentStart;
        end = builder.length();
        return span(new ImageSpan(drawable, align));
    }

    private SpannableUtils span(Object span) {
        if (end > start) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        if (textView != null) {
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(builder);
        }
        return builder;
    }
}
