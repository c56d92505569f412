// Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.common.util.sys.ScreenUtil (a source
// module no registry serves). It converts with the display metrics of the system resources.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
