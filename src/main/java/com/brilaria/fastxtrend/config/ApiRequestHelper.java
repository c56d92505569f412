package com.brilaria.fastxtrend.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.LoginOutEvent;
import com.brilaria.fastxtrend.entity.response.CommonResponseBase;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.buildconfig.BuildConfig;
import app.logging.DebugLog;
import de.greenrobot.event.EventBus;

/**
 * Builds the parameters every API request carries and signs them; checks the error codes of the
 * answers. A session the server no longer accepts (LOGIN_INVALID_CODES) ends the local login and
 * opens the login screen; every other code is left to the caller, which shows its own message.
 */
public class ApiRequestHelper {
    private static final String TAG = "ApiRequestHelper";

    public static final String PARAM_SIGN = "sign";
    /**
     * The session of the request's user is not (or no longer) valid.
     */
    public static final List<String> LOGIN_INVALID_CODES = Arrays.asList("00003");
    /**
     * Failures that carry no business meaning: the app's own transport failure ("404") and the
     * server's internal error ("99999"). Callers show their message as it is.
     */
    public static final List<String> FAILURE_CODES = Arrays.asList("404", "99999");

    static final String LOGIN_ACTIVITY = "com.brilaria.fastxtrend.module.me.activity.LoginActivity";

    /**
     * Parameters of every request: time, app version and language, and the user id when someone
     * is logged in.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("appVersion", BuildConfig.versionName);
        params.put("versionCode", String.valueOf(BuildConfig.versionCode));
        params.put("platform", "android");
        if (MyApplication.language != null) {
            params.put("systemLanguage", MyApplication.language);
        }
        UserInfo user = UserInfoDao.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            params.put("uuid", user.getUserId());
        }
        return params;
    }

    public static Map<String, String> getCommonParams(Context context) {
        return buildCommonParams(context);
    }

    public static Map<String, String> getBaseParams(Context context) {
        return buildCommonParams(context);
    }

    public static Map<String, String> buildBasicParams(Context context) {
        return buildCommonParams(context);
    }

    /**
     * The caller's parameters win over the common ones of the same name; the result carries
     * "sign", the MD5 of all other parameters (see sign).
     */
    public static Map<String, String> buildSignedParams(Context context, Map<String, String> params) {
        Map<String, String> signed = buildCommonParams(context);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    signed.put(e.getKey(), e.getValue());
                }
            }
        }
        signed.remove(PARAM_SIGN);
        signed.put(PARAM_SIGN, sign(signed));
        return signed;
    }

    /**
     * MD5 (lower-case hex) of "k1=v1&k2=v2...&key=SECRET", keys in ascending order, "sign" left
     * out.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (PARAM_SIGN.equals(e.getKey())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(BuildConfig.signSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isLoginInvalid(String errorCode) {
        return LOGIN_INVALID_CODES.contains(errorCode);
    }

    public static boolean isFailureCode(String errorCode) {
        return FAILURE_CODES.contains(errorCode);
    }

    /**
     * Ends the local session when errorCode says it is no longer valid. Returns whether it did.
     */
    public static boolean handleLoginError(Context context, String errorCode) {
        if (!isLoginInvalid(errorCode)) {
            return false;
        }
        UserInfoDao dao = UserInfoDao.getInstance();
        if (dao.hasUser()) {
            DebugLog.info(TAG, "session ended by the server, code " + errorCode);
            dao.logout();
            EventBus.getDefault().post(new LoginOutEvent());
            Context from = context != null ? context : MyApplication.getAppContext();
            Intent intent = new Intent().setClassName(from, LOGIN_ACTIVITY);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
        return true;
    }

    public static boolean redirectToLoginOnAuthError(Context context, String errorCode) {
        return handleLoginError(context, errorCode);
    }

    /**
     * Handles the codes every screen handles alike (an ended session); shows errorInfo for it.
     * Returns false for every other code, which the caller then handles.
     */
    public static boolean handleKnownError(Context context, String errorCode, String errorInfo) {
        if (!handleLoginError(context, errorCode)) {
            return false;
        }
        if (context != null && !TextUtils.isEmpty(errorInfo)) {
            Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public static boolean handleErrorWithMessage(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleError(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleError(Context context, String errorCode) {
        return handleLoginError(context, errorCode);
    }

    public static boolean handleErrorCode(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleErrorCode(Context context, String errorCode) {
        return handleLoginError(context, errorCode);
    }

    public static boolean handleErrorTips(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleCommonError(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleBusinessError(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleErrorInfo(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    public static boolean handleApiError(Context context, String errorCode, String errorInfo) {
        return handleKnownError(context, errorCode, errorInfo);
    }

    /**
     * Reads the envelope of a raw answer and ends the session when its code says so.
     */
    public static void checkResponseAuth(Context context, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            CommonResponseBase base = new Gson().fromJson(response, CommonResponseBase.class);
            if (base != null && !base.success) {
                handleLoginError(context, base.errorCode);
            }
        } catch (RuntimeException e) {
            DebugLog.error(TAG, "not an API envelope: " + e.getMessage());
        }
    }
}
