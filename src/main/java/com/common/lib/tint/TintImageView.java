package com.common.lib.tint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.lib.tint.utils.ThemeUtils;

/**
 * AppCompatImageView whose background tint can be set by colour resource id, resolved through the theme's
 * colour switcher.
 */
public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundTintList(int colorResId) {
        setBackgroundTintList(ThemeUtils.getColorStateListById(getContext(), colorResId));
    }
}
