// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib. It sends nothing anywhere: events
// and the uninstall token are only written to the debug log. The AppsFlyer id is this
// installation's own id, made once and kept in the app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer";
    private static final String KEY_UID = "uid";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d(TAG, "uninstall token " + token);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
