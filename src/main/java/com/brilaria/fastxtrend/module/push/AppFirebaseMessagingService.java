/*
 * Keeps the Firebase messaging token in memory and in the google_play shared preferences, and
 * forwards incoming push data to AppPushReceiver. getToken reads memory first, then preferences,
 * and only then asks Firebase. That request finishes later, so the first call on a fresh install
 * returns null and the token arrives through saveToken. onNewToken stores a rotated token the same
 * way and passes it on to AppsFlyer.
 */
package com.brilaria.fastxtrend.module.push;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brilaria.fastxtrend.app.MyApplication;

import app.logging.DebugLog;
import app.push.AppPushReceiver;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "AppFirebaseMessagingService";
    /**
     * Marked volatile because saveToken may run on a different thread from the code that calls
     * getToken.
     */
    private static volatile String cachedToken;

    public static String getToken() {
        if (cachedToken == null) {
            cachedToken = MyApplication.getAppContext().getSharedPreferences("google_play", 0).getString("firebase_token", null);
            if (cachedToken == null) {
                // Each call made while no token is cached starts another request and adds another
                // listener.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> onTokenTaskComplete(task));
            }
            DebugLog.debug(TAG,"getToken:::"+cachedToken);
        }
        return cachedToken;
    }

    private static void onTokenTaskComplete(Task<String> task) {
        // A failure is only logged. The cache stays null, so the next getToken call tries again.
        if (!task.isSuccessful()) {
            DebugLog.warnWithThrowable(TAG,"getInstanceIdfailed:::", task.getException());
            return;
        }
        saveToken(task.getResult());
    }

    public static void saveToken(String token) {
        cachedToken = token;
        // Mode 0 is MODE_PRIVATE; apply writes to disk in the background, while the memory field
        // is already updated.
        MyApplication.getAppContext().getSharedPreferences("google_play", 0).edit().putString("firebase_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.debug(TAG,"type:::"+remoteMessage.getMessageType());
        DebugLog.debug(TAG,"data:::"+remoteMessage.getData().toString());
        // Only the value under the data key is forwarded; messages without it are just logged.
        if (remoteMessage.getData().get("data") != null) {
            AppPushReceiver.handlePayload(remoteMessage.getData().get("data"));
        }
    }

    @Override
    public void onNewToken(String s) {
        DebugLog.debug(TAG,"token:::"+s);
        // Saved before the AppsFlyer update, so getToken already returns the new token.
        saveToken(s);
        //发送给 AppsFlyer
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }
}
