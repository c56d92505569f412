package com.brilaria.fastxtrend.kchart.util;

import android.content.Context;

/**
 * dp to pixel conversion with the screen density of the given context, rounded to the nearest
 * pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
