package com.brilaria.fastxtrend.app;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.brilaria.flashtrade.R;

/**
 * Status bar set-up of a screen: its colour, then icons that stay readable on that colour.
 */
public class ActivityInitializer {
    /**
     * A colour lighter than this (0 = black, 1 = white) gets dark status bar icons.
     */
    static final double LIGHT_LUMINANCE = 0.5;

    public static void applyStatusBarColor(Activity activity, int colorRes) {
        new StatusBarHelper(activity).setStatusBarColor(colorRes);
    }

    /**
     * Picks dark icons on a light status bar and light icons on a dark one.
     */
    public static void initialize(Activity activity) {
        int color = activity.getWindow().getStatusBarColor();
        boolean light = Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE;
        new StatusBarHelper(activity).setLightStatusBar(light);
    }

    /**
     * The app's title bar colour with matching icons.
     */
    public static void init(Activity activity) {
        applyStatusBarColor(activity, R.color.app_title_bar_color);
        initialize(activity);
    }
}
