package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) without end, whether or not it has focus.
 */
public class MarqueeForeverTextView extends AppCompatTextView {

    public MarqueeForeverTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /** Marquee runs only on a focused view; this one always counts as focused. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
