package com.common.lib.tint.utils;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Holds the app's colour switcher (night mode maps day colours to night colours) and resolves
 * colours through it.
 */
public class ThemeUtils {

    /** Maps a colour (by resource id or by value) to the colour of the current theme. */
    public interface SwitchColor {
        int replaceColorById(Context context, int colorId);

        int replaceColor(Context context, int color);
    }

    private static SwitchColor switchColor;

    /** null switches the mapping off (day mode). */
    public static void setSwitchColor(SwitchColor switcher) {
        switchColor = switcher;
    }

    public static int getColorById(Context context, int colorId) {
        if (switchColor != null) {
            return switchColor.replaceColorById(context, colorId);
        }
        return ContextCompat.getColor(context, colorId);
    }

    public static int replaceColor(Context context, int color) {
        return switchColor == null ? color : switchColor.replaceColor(context, color);
    }

    public static ColorStateList getColorStateListById(Context context, int colorId) {
        return ColorStateList.valueOf(getColorById(context, colorId));
    }
}
