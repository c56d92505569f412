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

/**
 * Fans events out to Firebase, Facebook and AppsFlyer; the page and lifecycle hooks have empty
 * bodies and record nothing.
 */
public class AnalyticsTracker {
    public static final String TAG = "MyAppMobclickAgent";
    public static void logEvent(Context f, String eventId) {
        if (StringUtils2.isEmpty(eventId)) return;
        eventId = eventId.trim();
        FirebaseAnalytics.getInstance(f).logEvent(eventId, new Bundle());
        // Only the Facebook call is guarded, so a Firebase failure still propagates to the caller
        // while a Facebook failure is swallowed.
        try {
            AppEventsLogger.newLogger(f).logEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void logFirebaseEvent(Context f, String eventId, Bundle e) {
        if (StringUtils2.isEmpty(eventId)) return;
        eventId = eventId.trim();
        FirebaseAnalytics.getInstance(f).logEvent(eventId, e);
    }

    public static void logFirebaseEventWithValue(Context f, String eventId, String value) {
        if (eventId != null) eventId = eventId.trim();
        if (value != null) value = value.trim();
        FirebaseAnalytics.getInstance(f).logEvent(eventId + "_" + value, new Bundle());
    }


    public static void logFacebookEvent(Context f, String eventId) {
        try {
            AppEventsLogger.newLogger(f).logEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventFaceBookByDeposit(Context f) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(f);
            Bundle params = new Bundle();
            UserInfo userInfo = new UserInfoDao(f).getUser();
            if (userInfo != null) {
                params.putString("tp", userInfo.getUserId());
            }

            // Every deposit is reported as a purchase of exactly 1 US dollar; the user id goes in
            // "tp" only when a user is stored.
            logger.logPurchase(new BigDecimal(1), Currency.getInstance(Locale.US), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAppsFlyerEvent(Context f, String eventId) {
        AppsFlyerLib.getInstance().logEvent(f, eventId
                , null);
    }

    public static void logAppsFlyerAppEvent(Context f, String eventId) {
        // Event names get an "app_" prefix, so "login" is sent as "app_login".
        AppsFlyerLib.getInstance().logEvent(f, "app_" + eventId
                , null);
    }

    public static void onPageStart(String pageId) {
    }


    public static void onPageEnd(String pageId) {
    }


    public static void onResume(Context f) {
    }


    public static void onPause(Context f) {
    }

    public static void logCustomEvent(Context f, String eventId) {
    }
}
