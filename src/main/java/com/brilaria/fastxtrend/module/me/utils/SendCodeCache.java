package com.brilaria.fastxtrend.module.me.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.fastxtrend.module.me.entity.SendCodeRecord;

/** Keeps, per phone number, when the last SMS code was sent, so a reopened page resumes the countdown. */
public enum SendCodeCache {
    INSTANCE;

    private static final String PREFS = "send_code_records";

    public void saveRecord(Context context, SendCodeRecord record) {
        prefs(context).edit()
                .putLong(key(record.getTelCode(), record.getPhone()), record.getTimestamp())
                .putString(key(record.getTelCode(), record.getPhone()) + "_extra", record.getExtra())
                .apply();
    }

    /** The last send to this number, or null when none was saved. */
    public SendCodeRecord getRecord(Context context, String telCode, String phone) {
        SharedPreferences prefs = prefs(context);
        String key = key(telCode, phone);
        if (!prefs.contains(key)) {
            return null;
        }
        return new SendCodeRecord(prefs.getLong(key, 0L), telCode, phone, prefs.getString(key + "_extra", null));
    }

    private static String key(String telCode, String phone) {
        return telCode + "_" + phone;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
