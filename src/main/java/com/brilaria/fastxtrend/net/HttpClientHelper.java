/*
 * Static helpers that sign request parameters through ApiRequestHelper, encode them with
 * UrlParamUtils and pass the request to the HttpClient singleton. GET variants append the signed
 * parameters to the path as a query string. POST variants send them as a form-encoded body, and
 * the activity-based ones can show a loading dialog first. The cached-string variants skip
 * signing, call HttpClient directly and pass the result to ApiRequestHelper.checkResponseAuth.
 */
package com.brilaria.fastxtrend.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.net.okhttp.ListNetCallback;
import com.brilaria.fastxtrend.net.okhttp.ObjectNetCallback;
import com.brilaria.fastxtrend.net.okhttp.RawNetCallback;
import com.brilaria.flashtrade.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HttpClientHelper {
    private static String logTag = "HttpClientHelper";

    public final static int REQUEST_GET = 0x1;
    public final static int REQUEST_POST = 0x2;

    final static int CONNECT_TIMEOUT = 10 * 1000;
    final static int READ_TIMEOUT = 10 * 1000;
    static String cookie;

    /**
     * Static members only; the class is not meant to be instantiated.
     */
    private HttpClientHelper() {

    }

    /**
     * A null map is replaced by an empty one so signing can still add its parameters. The signed
     * map is then joined as key=value pairs separated by "&".
     */
    public static String encodeParams(Context context, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params = ApiRequestHelper.buildSignedParams(context, params);
        return UrlParamUtils.encodeParams(params).toString();
    }

    /**
     * The map goes to buildSignedParams as given, even when null, unlike encodeParams, which
     * substitutes an empty map.
     */
    public static void getWithCallback(Context context, String path, @Nullable HashMap param, ObjectNetCallback callback) {
        HttpClient.getInstance().get(UrlParamUtils.appendParams(path, ApiRequestHelper.buildSignedParams(context, param)), callback);
    }

    public static void getAsync(BaseActivity context, String path, @Nullable HashMap param, CommonNetCallback callback, boolean showLoading) {
        if (showLoading) {
            // The dialog is only shown here; nothing in this class dismisses it.
            context.showLoadingDialog(context.getString(R.string.s10_92));
        }
        HttpClient.getInstance().get(UrlParamUtils.appendParams(path, ApiRequestHelper.buildSignedParams(context, param)), callback);
    }

    public static void postAsync(BaseActivity context, String api, @Nullable HashMap param, Map<String, String> header, CommonNetCallback callback, boolean showLoading) {
        if (showLoading) {
            context.showLoadingDialog(context.getString(R.string.s10_92));
        }
        HttpClient.getInstance().post(api, encodeParams(context, param), header, callback);
    }

    /**
     * The activity is attached to the callback before sending. The returned Call lets the caller
     * cancel the request.
     */
    public static Call postCall(BaseActivity context, String api, @Nullable HashMap param, Map<String, String> header, ListNetCallback callback, boolean showLoading) {
        if (showLoading) {
            context.showLoadingDialog(context.getString(R.string.s10_92));
        }
        callback.setActivity(context);
        String params = encodeParams(context, param);
        return HttpClient.getInstance().post(api, params, header, callback);
    }

    public static Call postCallback(BaseActivity context, String api, @Nullable HashMap param, Map<String, String> header, ObjectNetCallback callback, boolean showLoading) {
        if (showLoading) {
            context.showLoadingDialog(context.getString(R.string.s10_92));
        }
        callback.setActivity(context);
        String params = encodeParams(context, param);
        return HttpClient.getInstance().post(api, params, header, callback);
    }

    /**
     * Unlike postCall and postCallback, the raw callback gets no activity attached.
     */
    public static Call postWithListener(BaseActivity context, String api, @Nullable HashMap param, Map<String, String> header, RawNetCallback callback, boolean showLoading) {
        if (showLoading) {
            context.showLoadingDialog(context.getString(R.string.s10_92));
        }
        String params = encodeParams(context, param);
        return HttpClient.getInstance().post(api, params, header, callback);
    }

    /**
     * A null or blank URL returns null, and an IOException is printed before null is returned; the
     * context argument is not used.
     */
    public static InputStream openStream(Context context, String url) {
        URL res = null;
        try {
            if (url == null || url.trim().length() == 0) {
                return null;
            }
            res = new URL(url);
            return (InputStream) res.getContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCached(Context context, String api, Map<String, String> params) {
        return getCachedString(context, UrlParamUtils.appendParams(api, params));
    }

    public static String getCachedString(Context context, String api) {
        // appendParams with a null map returns the path unchanged, so this fetches exactly the
        // string it is given.
        String ret = HttpClient.getInstance().getString(UrlParamUtils.appendParams(api, null));
        ApiRequestHelper.checkResponseAuth(context, ret);
        return ret;
    }

    public static String postCached(Context context, String api, Map<String, String> params) {
        return postCachedString(context, api, params, null);
    }

    /**
     * Parameters are encoded without signing, and headers may be null, as postCached passes.
     */
    public static String postCachedString(Context context, String api, Map<String, String> params, Map<String, String> headers) {
        String result = HttpClient.getInstance().postString(api, UrlParamUtils.encodeParams(params).toString(), headers);
        ApiRequestHelper.checkResponseAuth(context, result);
        return result;
    }

    public static void setCookie(String cookie) {
        // The cookie goes to HttpClient; the static cookie field here is not set.
        HttpClient.getInstance().setCookie(cookie);
    }

}
