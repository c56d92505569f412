package com.landaria.echatsdk.utils.pub.datashare;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.model.ChatParamConfig;

/**
 * How a process other than the chat process reads and changes the chat's state: each call goes to
 * {@link EChatDataSharedProvider} in the chat process, which answers from its EChatCore.
 */
public final class EChatDataSharedHelper {

    static final String KEY_VALUE = "value";
    static final String KEY_MESSAGE = "message";

    private EChatDataSharedHelper() {
    }

    static Uri authorityUri() {
        return Uri.parse("content://" + Utils.getApp().getPackageName() + EChatDataSharedProvider.AUTHORITY_SUFFIX);
    }

    private static Bundle call(String method, String arg, Bundle extras) {
        Bundle result = Utils.getApp().getContentResolver().call(authorityUri(), method, arg, extras);
        return result == null ? new Bundle() : result;
    }

    private static Bundle call(String method, String arg) {
        return call(method, arg, null);
    }

    public static boolean isConnected() {
        return call("isConnected", null).getBoolean(KEY_VALUE);
    }

    public static void clearAll() {
        call("clearAll", null);
    }

    public static Boolean closeConnection() {
        return call("closeConnection", null).getBoolean(KEY_VALUE);
    }

    public static int getAllUnreadCount(String visitorId) {
        return call("getAllUnreadCount", visitorId).getInt(KEY_VALUE);
    }

    public static int getUnreadCount(long companyId) {
        return call("getUnreadCount", String.valueOf(companyId)).getInt(KEY_VALUE);
    }

    public static Pair<Boolean, String> gotoOtherRoute(String tag) {
        Bundle result = call("gotoOtherRoute", tag);
        return new Pair<>(result.getBoolean(KEY_VALUE), result.getString(KEY_MESSAGE));
    }

    public static int getOrientation() {
        return call("getOrientation", null).getInt(KEY_VALUE);
    }

    public static ChatParamConfig getChatParamConfig() {
        Bundle result = call("getChatParamConfig", null);
        result.setClassLoader(ChatParamConfig.class.getClassLoader());
        return (ChatParamConfig) result.getSerializable(KEY_VALUE);
    }

    public static void refreshVisitorId(String visitorId) {
        call("refreshVisitorId", visitorId);
    }

    public static void refreshEncryptVID(String encryptVid) {
        call("refreshEncryptVID", encryptVid);
    }

    public static void refreshPushInfo(String pushInfo) {
        call("refreshPushInfo", pushInfo);
    }

    public static void setLan(String language) {
        call("setLan", language);
    }

    public static void setNonNotificationVibrate(boolean enable) {
        call("setNonNotificationVibrate", String.valueOf(enable));
    }
}
