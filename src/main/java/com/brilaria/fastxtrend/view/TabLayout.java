package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Material TabLayout whose selection indicator can have a fixed width, centred under the tab.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private int indicatorHeight;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        super.setSelectedTabIndicatorHeight(height);
        indicatorHeight = height;
    }

    /** A fixed indicator width in pixels; the indicator colour stays the tab layout's. */
    public void setIndicatorWidth(int width) {
        GradientDrawable bar = new GradientDrawable();
        bar.setShape(GradientDrawable.RECTANGLE);
        bar.setColor(0xFFFFFFFF);
        LayerDrawable indicator = new LayerDrawable(new android.graphics.drawable.Drawable[]{bar});
        indicator.setLayerGravity(0, Gravity.CENTER);
        indicator.setLayerSize(0, width, indicatorHeight > 0 ? indicatorHeight : -1);
        setSelectedTabIndicator(indicator);
    }
}
