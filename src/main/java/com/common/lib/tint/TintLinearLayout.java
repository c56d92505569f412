package com.common.lib.tint;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.common.lib.tint.utils.ThemeUtils;

/**
 * LinearLayout whose background tint can be set by colour resource id, resolved through the theme's
 * colour switcher.
 */
public class TintLinearLayout extends LinearLayout {

    public TintLinearLayout(Context context) {
        super(context);
    }

    public TintLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundTintList(int colorResId) {
        setBackgroundTintList(ThemeUtils.getColorStateListById(getContext(), colorResId));
    }
}
