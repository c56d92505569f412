package com.common.lib.tint;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

import com.common.lib.tint.utils.ThemeUtils;

/**
 * RelativeLayout whose background tint can be set by colour resource id, resolved through the theme's
 * colour switcher.
 */
public class TintRelativeLayout extends RelativeLayout {

    public TintRelativeLayout(Context context) {
        super(context);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundTintList(int colorResId) {
        setBackgroundTintList(ThemeUtils.getColorStateListById(getContext(), colorResId));
    }
}
