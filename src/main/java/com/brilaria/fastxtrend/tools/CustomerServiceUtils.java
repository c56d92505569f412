package com.brilaria.fastxtrend.tools;

import android.app.Activity;

import com.brilaria.fastxtrend.module.im.OnLineHelper;

/** Opens the customer-service chat for one entry of the app; the entry routes the chat (its tag). */
public final class CustomerServiceUtils {

    private CustomerServiceUtils() {
    }

    public static void open(Activity activity, String entry) {
        OnLineHelper.getInstance().openCustomerService(activity, entry);
    }
}
