// Stand-in for the jjshome click-statistics SDK (com.jjshome.mobile.datastatistics.ClickTracker),
// which no registry serves. It takes the calls and sends nothing anywhere: each call is only
// written to the debug log.
package com.jjshome.mobile.datastatistics;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class ClickTracker {
    private static final String TAG = "ClickTracker";

    public static void trackClick(View view) {
        Log.d(TAG, "click " + view);
    }

    public static void trackViewClick(View view) {
        Log.d(TAG, "view click " + view);
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position) {
        Log.d(TAG, "item click " + position + " in " + parent);
    }

    public static void trackResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void trackPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getName());
    }
}
