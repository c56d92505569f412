/*
 * Turns OkHttp's two callbacks into one typed handleResponse call. A 200 body is parsed by Gson
 * into an HttpResult whose data type comes from the concrete subclass's type argument, and any
 * Set-Cookie header is passed to HttpClientHelper first. Every other outcome becomes a failed
 * result with error code "404": a transport failure, another status, a null parse or an exception.
 * Delivery stays on OkHttp's callback thread unless shouldCallOnMain returns true, which routes it
 * through the shared main-looper Handler.
 */
package com.brilaria.fastxtrend.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback<T> implements Callback {
    private static final String TAG = "HttpCallback";

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onFailure(final Call request, final IOException e) {
        if (shouldCallOnMain()&&mainHandler!=null){
            mainHandler.post(this::notifyNotFound);
        }else {
            notifyNotFound();
        }
    }

    @Override
    public final void onResponse(final Call request, final Response response) {
        // Set just before handleResponse is called directly. If the subclass's handler then
        // throws, the catch block returns instead of sending a second, failure callback.
        boolean delivered = false;
        try {
            if (response.code() == 200) {
                String responseBody = response.body().string();
                DebugLog.error(TAG, request.request().url() + " ?=: " + responseBody);
                // The type argument of the concrete subclass decides what "data" is parsed into
                Type  superclass = getClass().getGenericSuperclass();
                // For new HttpCallback<Foo>() {...} data is parsed as Foo. If the direct
                // superclass has no type arguments, as for a subclass of a subclass, Object.class
                // is used and Gson yields its default maps and lists.
                Type  actualType = superclass instanceof ParameterizedType
                        ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
                final HttpResult<T> result = HttpResult.fromJson(responseBody, actualType);
                final String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    HttpClientHelper.setCookie(setCookie);
                }

                // Gson returns null for an empty body, and that is reported as a failure.
                if (result == null) {
                    if (shouldCallOnMain()&&mainHandler!=null){
                        mainHandler.post(this::notifyNotFound);
                    }else {
                        notifyNotFound();
                    }
                } else {
                    if (shouldCallOnMain()&&mainHandler!=null){
                        mainHandler.post(() -> deliverResult(result));
                    }else {
                        delivered = true;
                        handleResponse(result);
                    }
                }
            } else {
                // Closed here because the body is never read on this path.
                response.close();
                if (shouldCallOnMain()&&mainHandler!=null){
                    mainHandler.post(this::notifyNotFound);
                }else {
                    notifyNotFound();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delivered) {
                return;
            }
            if (shouldCallOnMain()&&mainHandler!=null){
                mainHandler.post(this::notifyNotFound);
            }else {
                notifyNotFound();
            }
        }
    }

    private void deliverResult(HttpResult<T> result) {
        handleResponse(result);
    }

    public abstract void handleResponse(HttpResult<T> response);

    protected boolean shouldCallOnMain() {
        return false;
    }

    /**
     * Every failure path uses this result, and errorCode is always "404" whatever the real HTTP
     * status or exception.
     */
    private void notifyNotFound() {
        final HttpResult<T> result = new HttpResult<>();
        result.setSuccess(false);
        result.setErrorCode("404");
        result.setErrorInfo(MyApplication.getAppContext().getString(R.string.s1_25));
        handleResponse(result);
    }
}
