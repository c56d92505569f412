// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger. It takes the events and
// sends nothing anywhere: each one is only written to the debug log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d(TAG, "purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + parameters);
    }
}
