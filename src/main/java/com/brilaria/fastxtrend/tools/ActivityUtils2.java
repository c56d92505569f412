package com.brilaria.fastxtrend.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks made before touching an activity's views or showing a dialog on it.
 */
public class ActivityUtils2 {

    /** A null context, or one that wraps a finishing or destroyed activity, is not alive. */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper
                && ((ContextWrapper) c).getBaseContext() != c && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isContextAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isActive(Context context) {
        return isActivityAlive(context);
    }
}
