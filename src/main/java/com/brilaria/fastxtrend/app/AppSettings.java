package com.brilaria.fastxtrend.app;

import android.content.Context;
import android.text.TextUtils;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.google.gson.Gson;

import app.logging.PreferenceUtils;

/**
 * Settings of the current account: its currency (code such as "INR", and symbol such as "₹"),
 * its country and session keys. The currency saved with setCurrency/setSymbol wins; before one
 * is saved the logged-in user's currency is used, and with no user at all DEFAULT_CURRENCY.
 * Amount formatting follows the currency: currencies in UNIT_CURRENCIES have amounts large
 * enough to be shown with units (1.5K) and without decimals.
 */
public class AppSettings {
    public static final String DEFAULT_CURRENCY = "USD";
    public static final String DEFAULT_SYMBOL = "$";

    static final String KEY_CURRENCY = "app_settings_currency";
    static final String KEY_SYMBOL = "app_settings_symbol";
    static final String KEY_COUNTRY = "app_settings_country";
    static final String KEY_SESSION_TOKEN = "app_settings_session_token";
    static final String KEY_SESSION_KEY = "app_settings_session_key";

    /**
     * Currencies whose amounts are shown with units and without decimals.
     */
    static final String UNIT_CURRENCIES = "VND";

    private static AppSettings instance;

    /**
     * The country picked on a screen that has not been saved with the account yet.
     */
    private CountryInfo selectedCountry;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static AppSettings getConfig() {
        return getInstance();
    }

    private Context context() {
        return MyApplication.getAppContext();
    }

    public UserInfo getUser() {
        return UserInfoDao.getInstance().getUser();
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * A visitor using the app without an account.
     */
    public boolean isTourist() {
        return !isLoggedIn();
    }

    public String getUserId() {
        UserInfo user = getUser();
        return user == null ? "" : user.getUserId();
    }

    /**
     * What the claim and purchase dialogs put before an amount: the account's currency symbol.
     */
    public String getAccountId() {
        return getSymbol();
    }

    public String getCurrentAccount() {
        UserInfo user = getUser();
        return user == null ? "" : user.getAccountNum();
    }

    // ---- currency code ----

    public String getCurrency() {
        String currency = PreferenceUtils.getString(context(), KEY_CURRENCY);
        if (TextUtils.isEmpty(currency)) {
            UserInfo user = getUser();
            currency = user == null ? null : user.getCurrency();
        }
        return TextUtils.isEmpty(currency) ? DEFAULT_CURRENCY : currency;
    }

    public void setCurrency(String currency) {
        PreferenceUtils.putString(context(), KEY_CURRENCY, currency);
    }

    public String getCurrencyCode() {
        return getCurrency();
    }

    public String getCurrencyUnit() {
        return getCurrency();
    }

    public String getCurrencyName() {
        return getCurrency();
    }

    public String getUserName() {
        return getCurrency();
    }

    // ---- currency symbol ----

    public String getCurrencySymbol() {
        String symbol = PreferenceUtils.getString(context(), KEY_SYMBOL);
        if (TextUtils.isEmpty(symbol)) {
            UserInfo user = getUser();
            symbol = user == null ? null : user.getSymbol();
        }
        return TextUtils.isEmpty(symbol) ? DEFAULT_SYMBOL : symbol;
    }

    public void setSymbol(String symbol) {
        PreferenceUtils.putString(context(), KEY_SYMBOL, symbol);
    }

    public String getSymbol() {
        return getCurrencySymbol();
    }

    public String getCurrentCurrencySymbol() {
        return getCurrencySymbol();
    }

    public String getColorStyle() {
        return getCurrencySymbol();
    }

    // ---- amount formatting ----

    public boolean isUnitFormat() {
        return UNIT_CURRENCIES.contains(getCurrency());
    }

    public boolean isShortAmountMode() {
        return isUnitFormat();
    }

    public boolean useUnitFormat() {
        return isUnitFormat();
    }

    public boolean isFormatAmount() {
        return isUnitFormat();
    }

    public boolean isSignedAmount() {
        return isUnitFormat();
    }

    public boolean isSignPrefixed() {
        return isUnitFormat();
    }

    public boolean isNumericFormat() {
        return isUnitFormat();
    }

    public boolean useConvertedAmount() {
        return isUnitFormat();
    }

    public boolean isDecimalFormat() {
        return !isUnitFormat();
    }

    /**
     * 1 when amounts are shown with units, 0 when plain.
     */
    public int getDisplayMode() {
        return isUnitFormat() ? 1 : 0;
    }

    public int getCurrentMode() {
        return getDisplayMode();
    }

    // ---- smallest trade amount region, by currency ----

    public boolean isSixKInvestRegion() {
        return "VND".equals(getCurrency());
    }

    public boolean isTwentyInvestRegion() {
        return "INR".equals(getCurrency());
    }

    public boolean isTenInvestRegion() {
        return "THB".equals(getCurrency());
    }

    public boolean isSecondTenInvestRegion() {
        return "TWD".equals(getCurrency());
    }

    // ---- country ----

    public void saveCountry(CountryInfo country) {
        PreferenceUtils.putString(context(), KEY_COUNTRY, country == null ? "" : new Gson().toJson(country));
    }

    public void setSelectedCountry(CountryInfo country) {
        selectedCountry = country;
    }

    /**
     * The country picked on screen, else the one saved with the account, else null.
     */
    public CountryInfo getCountry() {
        if (selectedCountry != null) {
            return selectedCountry;
        }
        String json = PreferenceUtils.getString(context(), KEY_COUNTRY);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CountryInfo.class);
    }

    // ---- session ----

    public void setSessionToken(String token) {
        PreferenceUtils.putString(context(), KEY_SESSION_TOKEN, token);
    }

    public void setSessionKey(String key) {
        PreferenceUtils.putString(context(), KEY_SESSION_KEY, key);
    }
}
