package com.brilaria.fastxtrend.config;

import android.content.Context;
import android.text.TextUtils;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;

/**
 * Brings the app's settings in line with the user who has just logged in or signed up: the
 * account's currency, then the startup config (which reconnects the quote socket for the user).
 */
public class AppConfigHelper {
    public static void reload(Context context) {
        UserInfo user = UserInfoDao.getInstance().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getCurrency())) {
                AppSettings.getInstance().setCurrency(user.getCurrency());
            }
            if (!TextUtils.isEmpty(user.getSymbol())) {
                AppSettings.getInstance().setSymbol(user.getSymbol());
            }
        }
        StartupConfigManager.getInstance(context).refreshStartupConfig();
    }

    public static void initAppConfig(Context context) {
        reload(context);
    }

    public static void refreshAfterLogin(Context context) {
        reload(context);
    }
}
