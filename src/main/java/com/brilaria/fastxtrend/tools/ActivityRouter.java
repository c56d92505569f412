package com.brilaria.fastxtrend.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes the app's links to screens. A link is either an app link "bkfxgo://page?key=value&..."
 * or a bare page key ("cashin", "trade" ...); its query parameters become string extras of the
 * screen's intent. A web address (http/https) opens the web screen.
 * <p>
 * Screens are named by class name so that the router does not tie the tools to every module.
 */
public class ActivityRouter {

    public static final String SCHEME = "bkfxgo";
    public static final String SCHEME_PREFIX = SCHEME + "://";

    /** Extra put on every routed intent: the page key the intent was built for. */
    public static final String EXTRA_PAGE = "page";
    /** Extra put on every routed intent, read by shouldReturnToMain. */
    public static final String EXTRA_FROM_ROUTER = "fromRouter";

    private static final String PKG = "com.brilaria.fastxtrend.module.";
    static final String MAIN = PKG + "optiontrade.activity.OptionTradeMainAct";
    static final String WEB = PKG + "web.WebActivity";

    /** Page key -> screen class. */
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("cashin", PKG + "funds.activity.CashInNewAct");
        PAGES.put("cashout", PKG + "funds.activity.CashOutAct");
        PAGES.put("trade", MAIN);
        PAGES.put("tradeEWallet", MAIN);
        PAGES.put("tradeRank", MAIN);
        PAGES.put("leverageRank", MAIN);
        PAGES.put("tradeReward", PKG + "tradereward.activity.TradeRewardActivity");
        PAGES.put("tradeUpgrade", PKG + "bluntshut.activity.BluntShuntActivity");
        PAGES.put("userCard", PKG + "vipcard.activity.VipCardActivity");
        PAGES.put("register", PKG + "me.activity.LoginActivity");
    }

    /** The page key "pushSetting" opens the system's notification settings of this app. */
    static final String PAGE_PUSH_SETTING = "pushSetting";
    /** The page key "customerServicePre" opens the customer-service chat (the chat SDK's window) with that entry. */
    static final String PAGE_CUSTOMER_SERVICE = "customerServicePre";

    // ---- reading links ----

    public static boolean isAppLink(String link) {
        return link != null && link.startsWith(SCHEME_PREFIX);
    }

    public static boolean isWebLink(String link) {
        return link != null && (link.startsWith("http://") || link.startsWith("https://"));
    }

    /**
     * The page key of a link: "bkfxgo://cashin?source=x" gives "cashin", a bare key is returned as
     * it is, a web address or an empty link gives "".
     */
    public static String getPageType(Context context, String link) {
        if (StringUtils2.isBlank(link)) {
            return "";
        }
        String s = link.trim();
        if (isAppLink(s)) {
            s = s.substring(SCHEME_PREFIX.length());
        } else if (s.contains("://")) {
            return "";
        }
        int end = s.length();
        for (char c : new char[]{'?', '/', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return s.substring(0, end);
    }

    public static String getActivityType(Context context, String link) {
        return getPageType(context, link);
    }

    public static String getScheme(Context context, String link) {
        return getPageType(context, link);
    }

    public static String resolveScheme(Context context, String link) {
        return getPageType(context, link);
    }

    /** The query parameters of an app link, in order; a bare key has none. */
    static Map<String, String> getParams(String link) {
        Map<String, String> params = new HashMap<>();
        if (link == null) {
            return params;
        }
        int q = link.indexOf('?');
        if (q < 0) {
            return params;
        }
        Uri uri = Uri.parse(SCHEME_PREFIX + "x" + link.substring(q));
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** A web address is left to the web view; app links and page keys are not. */
    public static boolean canOpen(Context context, String link) {
        return isWebLink(link);
    }

    // ---- building intents ----

    /** The intent of a link, or null when the link names no screen. */
    public static Intent buildIntent(Context context, String link) {
        return buildIntent(context, link, null);
    }

    public static Intent parseIntent(Context context, String link) {
        return buildIntent(context, link);
    }

    public static Intent resolveIntent(Context context, String link) {
        return buildIntent(context, link);
    }

    static Intent buildIntent(Context context, String link, Map<String, String> extraParams) {
        if (context == null || StringUtils2.isBlank(link)) {
            return null;
        }
        Intent intent;
        if (isWebLink(link)) {
            intent = new Intent().setClassName(context, WEB);
            intent.putExtra("url", link);
            intent.putExtra("title", "");
        } else {
            String page = getPageType(context, link);
            if (PAGE_PUSH_SETTING.equals(page)) {
                return notificationSettings(context);
            }
            String screen = PAGES.get(page);
            if (screen == null) {
                return null;
            }
            intent = new Intent().setClassName(context, screen);
            intent.putExtra(EXTRA_PAGE, page);
            if (MAIN.equals(screen)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            for (Map.Entry<String, String> e : getParams(link).entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> e : extraParams.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        intent.putExtra(EXTRA_FROM_ROUTER, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * An intent for a given screen that carries the page it was asked for (e.g. sign-in first,
     * then "cashout") and that page's parameters.
     */
    public static Intent buildIntent(Context context, Class<?> screen, String page, Map<String, String> params) {
        if (context == null || screen == null) {
            return null;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_PAGE, page);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }

    private static Intent notificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // ---- opening ----

    /** Opens the screen of a link; false when the link names no screen. */
    public static boolean open(Context context, String link) {
        return open(context, link, (Map<String, String>) null);
    }

    public static boolean open(Context context, String link, Map<String, String> params) {
        if (PAGE_CUSTOMER_SERVICE.equals(getPageType(context, link)) && context instanceof Activity) {
            CustomerServiceUtils.open((Activity) context, PAGE_CUSTOMER_SERVICE);
            return true;
        }
        Intent intent = buildIntent(context, link, params);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openWithParams(Context context, String link, Map<String, String> params) {
        return open(context, link, params);
    }

    public static boolean navigate(Context context, String link) {
        return open(context, link);
    }

    public static boolean route(Context context, String link) {
        return open(context, link);
    }

    public static boolean openPage(Context context, String link) {
        return open(context, link);
    }

    public static boolean openUrl(Context context, String link) {
        return open(context, link);
    }

    public static boolean openScheme(Context context, String link) {
        return open(context, link);
    }

    public static boolean openTab(Context context, String link) {
        return open(context, link);
    }

    public static boolean openProtocol(Context context, String link) {
        return open(context, link);
    }

    public static boolean openProtocol(Context context, String link, Map<String, String> params) {
        return open(context, link, params);
    }

    /**
     * Opens a recharge link of a gift pack or card: the recharge source goes with it as "source",
     * and the offer itself as "data" when it can be put in an intent.
     */
    public static boolean openProtocol(Context context, String link, String callback, String rechargeSource,
                                       Object data, Map<String, String> params) {
        Intent intent = buildIntent(context, link, params);
        if (intent == null) {
            return false;
        }
        if (StringUtils2.isNotEmpty(callback)) {
            intent.putExtra("callback", callback);
        }
        if (StringUtils2.isNotEmpty(rechargeSource)) {
            intent.putExtra("source", rechargeSource);
        }
        if (data instanceof Serializable) {
            intent.putExtra("data", (Serializable) data);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean route(Context context, String link, String callback, String rechargeSource,
                                Object data, Map<String, String> params) {
        return openProtocol(context, link, callback, rechargeSource, data, params);
    }

    public static boolean openRechargePage(Context context, String link, String callback, String rechargeSource,
                                           Object data, Map<String, String> params) {
        return openProtocol(context, link, callback, rechargeSource, data, params);
    }

    public static boolean routeToPackage(Context context, String link, String callback, String rechargeSource,
                                         Object data, Map<String, String> params) {
        return openProtocol(context, link, callback, rechargeSource, data, params);
    }

    /** A card's button: its name is the title, its protocol the link. */
    public static boolean openCardProtocol(Context context, String buttonName, String callback, String link,
                                           Object data, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("title", StringUtils2.nullToEmpty(buttonName));
        return openProtocol(context, link, callback, null, data, all);
    }

    /**
     * A push message's jump: type 0 or less jumps nowhere; otherwise the link is opened with the
     * parameters, given as a JSON object or as "a=b&c=d".
     */
    public static boolean jump(Context context, int jumpType, String link, String jumpParams) {
        if (jumpType <= 0) {
            return false;
        }
        return open(context, link, parseJumpParams(jumpParams));
    }

    static Map<String, String> parseJumpParams(String jumpParams) {
        Map<String, String> params = new HashMap<>();
        if (StringUtils2.isBlank(jumpParams)) {
            return params;
        }
        String s = jumpParams.trim();
        if (s.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(s);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }
        params.putAll(getParams("?" + s));
        return params;
    }

    /**
     * A screen opened by a link (a push message or a web page) as the only screen of its task
     * goes back to the main screen when it is left.
     */
    public static boolean shouldReturnToMain(Activity activity, Intent intent) {
        return activity != null && intent != null && intent.getBooleanExtra(EXTRA_FROM_ROUTER, false)
                && activity.isTaskRoot();
    }
}
