/*
 * Builds analytics event names by appending a shared suffix to a dialog key chosen by index, and
 * logs each one through AnalyticsTracker.
 */
package com.brilaria.fastxtrend.config;

import android.content.Context;

import com.brilaria.fastxtrend.tools.AnalyticsTracker;

public class DialogConfig {

    public static final String[] dialogKeys = {
            "verify_dialog_",
            "later_dialog_",
            "customer_service_dialog_",
            "get_dialog_",
            "customer_service_blocked_dialog_",
            "get_blocked_dialog_",
            "complete_trading_dialog_",
            "later_trading_dialog_",
            "customer_service_risk_dialog_",
            "get_risk_dialog_",
    };

    public static String suffix;

    public static void showDialog(Context context, int index) {
        // index must be 0 to 9 to stay inside dialogKeys; if suffix was never assigned, Java
        // string concatenation appends the text "null".
        AnalyticsTracker.logEvent(context, dialogKeys[index] + suffix);
    }
}
