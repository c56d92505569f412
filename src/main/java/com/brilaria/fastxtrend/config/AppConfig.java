package com.brilaria.fastxtrend.config;

import android.content.Context;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;

import app.buildconfig.BuildConfig;
import app.logging.PreferenceUtils;

/**
 * Login data kept between runs (trade token per app id and when it was issued, user name, phone
 * code) and the app's version.
 */
public class AppConfig {
    static final String KEY_TRADE_TOKEN = "trade_token_";
    static final String KEY_TRADE_TOKEN_TIME = "trade_token_time_";
    static final String KEY_USER_NAME = "login_user_name";
    static final String KEY_TEL_CODE = "login_tel_code";

    private static AppConfig instance;

    private final Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context may be null: the application's is used then.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context != null ? context : MyApplication.getAppContext());
        }
        return instance;
    }

    public static AppConfig getSettings(Context context) {
        return getInstance(context);
    }

    public void saveTradeToken(Context context, String appId, String token) {
        PreferenceUtils.putString(context, KEY_TRADE_TOKEN + appId, token);
    }

    public void saveTradeTokenTime(Context context, String appId, long time) {
        PreferenceUtils.putLong(context, KEY_TRADE_TOKEN_TIME + appId, time);
    }

    public void saveTokenTime(Context context, String appId, long time) {
        saveTradeTokenTime(context, appId, time);
    }

    public void saveUserName(String userName) {
        PreferenceUtils.putString(context, KEY_USER_NAME, userName);
    }

    public void setUserName(String userName) {
        saveUserName(userName);
    }

    public void saveTelCode(String telCode) {
        PreferenceUtils.putString(context, KEY_TEL_CODE, telCode);
    }

    public String getVersion() {
        return BuildConfig.versionName;
    }

    public int getVersionCode() {
        return BuildConfig.versionCode;
    }

    public String getCurrentSymbol() {
        return AppSettings.getInstance().getCurrencySymbol();
    }
}
