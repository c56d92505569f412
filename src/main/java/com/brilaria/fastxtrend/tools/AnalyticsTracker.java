/*
 * Forwards named analytics events to Firebase Analytics, the Facebook app events logger and
 * AppsFlyer, keeping no state of its own: every call fetches the SDK object it needs. logEvent
 * trims the id and sends it to both Firebase and Facebook, while the other log methods each target
 * one service, and the deposit method records a purchase that carries the stored user id. Facebook
 * calls are wrapped so their exceptions are only printed, whereas Firebase and AppsFlyer
 * exceptions reach the caller. The page and lifecycle hooks have empty bodies, so calling them has
 * no effect.
 */
package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class AnalyticsTracker {
    public static final String TAG = "MyAppMobclickAgent";
    public static void logEvent(Context context, String eventId) {
        // When StringUtils2.isEmpty rejects the id, neither service receives anything.
        if (StringUtils2.isEmpty(eventId)) return;
        eventId = eventId.trim();
        // The Firebase call sits outside the try block, so if it throws, the exception reaches the
        // caller and Facebook is never called.
        FirebaseAnalytics.getInstance(context).logEvent(eventId, new Bundle());
        try {
            AppEventsLogger.newLogger(context).logEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void logFirebaseEvent(Context context, String eventId, Bundle params) {
        if (StringUtils2.isEmpty(eventId)) return;
        eventId = eventId.trim();
        FirebaseAnalytics.getInstance(context).logEvent(eventId, params);
    }

    public static void logFirebaseEventWithValue(Context context, String eventId, String value) {
        if (eventId != null) eventId = eventId.trim();
        if (value != null) value = value.trim();
        // There is no empty check here, and a null id or value becomes the text null in the name;
        // for example ("deposit", " 50 ") logs deposit_50 with an empty bundle.
        FirebaseAnalytics.getInstance(context).logEvent(eventId + "_" + value, new Bundle());
    }


    public static void logFacebookEvent(Context context, String eventId) {
        try {
            AppEventsLogger.newLogger(context).logEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventFaceBookByDeposit(Context context) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            UserInfo userInfo = new UserInfoDao(context).getUser();
            if (userInfo != null) {
                // The user id goes under the key tp only when a stored user exists; otherwise the
                // purchase is sent with empty params.
                params.putString("tp", userInfo.getUserId());
            }

            // Each deposit is recorded as a purchase of exactly 1 in US dollars, whatever amount
            // was deposited.
            logger.logPurchase(new BigDecimal(1), Currency.getInstance(Locale.US), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAppsFlyerEvent(Context context, String eventId) {
        AppsFlyerLib.getInstance().logEvent(context, eventId
                , null);
    }

    public static void logAppsFlyerAppEvent(Context context, String eventId) {
        // The id is sent with an app_ prefix, so login becomes app_login, and no trimming or empty
        // check is applied.
        AppsFlyerLib.getInstance().logEvent(context, "app_" + eventId
                , null);
    }

    /**
     * This hook and the ones after it are empty, so callers get no tracking from them.
     */
    public static void onPageStart(String pageId) {
    }


    public static void onPageEnd(String pageId) {
    }


    public static void onResume(Context context) {
    }


    public static void onPause(Context context) {
    }

    public static void logCustomEvent(Context context, String eventId) {
    }
}
