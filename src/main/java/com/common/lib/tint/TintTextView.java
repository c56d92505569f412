package com.common.lib.tint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.lib.tint.utils.ThemeUtils;

/**
 * AppCompatTextView whose background tint can be set by colour resource id, resolved through the theme's
 * colour switcher.
 */
public class TintTextView extends AppCompatTextView {

    public TintTextView(Context context) {
        super(context);
        init(context);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** Night mode: the text colour from the layout is mapped to its night colour. */
    private void init(Context context) {
        int color = ThemeUtils.replaceColor(context, getCurrentTextColor());
        if (color != getCurrentTextColor()) {
            setTextColor(color);
        }
    }

    public void setBackgroundTintList(int colorResId) {
        setBackgroundTintList(ThemeUtils.getColorStateListById(getContext(), colorResId));
    }
}
