/*
 * Static helpers over the HttpClient singleton that sign and URL-encode request parameters,
 * enqueue a CommonNetCallback request and store a cookie.
 */
package com.brilaria.fastxtrend.net.okhttp;

import android.content.Context;

import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.net.UrlParamUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RequestSender {

    public static String buildSignedParams(Context context, Map<String, String> params) {
        // A null map is replaced by an empty HashMap before signing and encoding.
        Map<String, String> safeParams = params == null ? new HashMap<String, String>() : params;
        return UrlParamUtils.encodeParams(ApiRequestHelper.buildSignedParams(context, safeParams)).toString();
    }

    private static Call sendRequest(Context context, String path, String params, Map<String, String> header, CommonNetCallback callback) {
        return HttpClient.getInstance().enqueue(path, params, header, callback);
    }

    public static void setCookie(String setCookie) {
        HttpClient.getInstance().setCookie(setCookie);
    }
}
