/*
 * Contract every JS bridge fulfils: host Activity access, calls into page JavaScript, replies to
 * page calls, teardown and a type code.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

public interface JsBridgeHost extends ActivityResultCallback {
    /**
     * 注册该bridge的宿主Activity
     */
    Activity getActivity();

    /**
     * js收到该h5应用间消息
     *
     */
    void callEChatJs(String action, Object msg);

    /**
     * js 收到asdk消息
     */
    void callJSFunction(String action);

    void callJSFunction(String action, Object msg);

    String handleJsCall(String action);

    void onDestroy();

    int getBridgeType();
}
