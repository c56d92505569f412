// Stand-in for the echat camera library's com.echat.cameralibrary.util.ScreenUtils (a fork no
// registry serves).
package com.echat.cameralibrary.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
