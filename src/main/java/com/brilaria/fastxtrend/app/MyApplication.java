package com.brilaria.fastxtrend.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilaria.fastxtrend.config.LanguageConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.push.entity.PushMessage;
import com.common.lib.language.LanguageUtils2;
import com.landaria.echatsdk.core.EChatSDK;

import java.lang.ref.WeakReference;

import app.buildconfig.BuildConfig;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import app.push.holder.PushMessageHolder;
import de.greenrobot.event.EventBus;

/**
 * The application. Its static field instance holds the one running instance once onCreate has
 * run; the language field holds the app's language tag, e.g. "en-US". Push messages handed over with postMessage reach the screens on the main thread
 * as a PushMessageHolder on EventBus.
 */
public class MyApplication extends Application {
    private static final String KEY_SAVED_AMOUNT = "key_leverage_last_amount";

    public static MyApplication instance;

    public static String language;

    /**
     * Login state of the app's user, as stored by UserInfoDao.
     */
    public static final SessionState sessionState = new SessionState();

    private static final Handler pushHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.obj instanceof PushMessage) {
            EventBus.getDefault().post(new PushMessageHolder((PushMessage) msg.obj));
        }
        return true;
    });

    private WeakReference<Activity> topActivity;

    /**
     * The account figures the server sent with the last order.
     */
    private AccountInfoObj accountInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DebugLog.setEnabled(BuildConfig.isDebugBuild);
        setLanguage(LanguageUtils2.getLanguage(this));
        LanguageConfig.initLanguage(this);
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        // The chat SDK (customer service): its server token is the app secret the chat server also holds.
        EChatSDK.init(this, BuildConfig.appKey, BuildConfig.appSecret, BuildConfig.appSecret, BuildConfig.packageId, 1L);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    private static void setLanguage(String tag) {
        language = tag;
    }

    /**
     * A context whose resources are in the app's language rather than the device's.
     */
    public Context getLocaleContext() {
        return LanguageUtils2.wrapContext(this);
    }

    /**
     * Called after a new language has been saved: the language fields and the application's own
     * resources follow it.
     */
    public void onLanguageChanged() {
        setLanguage(LanguageUtils2.getLanguage(this));
        LanguageUtils2.applyLanguage(this);
    }

    /**
     * Hands a parsed push message (msg.obj) to the main thread.
     */
    public static void postMessage(Message msg) {
        pushHandler.sendMessage(msg);
    }

    public boolean isTopActivity(Activity activity) {
        return topActivity != null && topActivity.get() == activity;
    }

    /**
     * The amount of the last leverage order, offered again when the order panel next opens.
     */
    public void saveAmount(String amount) {
        PreferenceUtils.putString(this, KEY_SAVED_AMOUNT, amount);
    }

    public String getSavedAmount() {
        return PreferenceUtils.getString(this, KEY_SAVED_AMOUNT);
    }

    public static class SessionState {
        public boolean isLoggedIn() {
            return UserInfoDao.isLoggedIn();
        }
    }

    public void updateAccountInfo(AccountInfoObj accountInfo) {
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
        }
    }

    public AccountInfoObj getAccountInfo() {
        return accountInfo;
    }

    private class TopActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity != null && topActivity.get() == activity) {
                topActivity = null;
            }
        }
    }
}
