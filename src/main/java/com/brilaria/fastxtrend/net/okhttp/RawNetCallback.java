/*
 * Callback that delivers a 200 body to onSuccess unparsed on the main thread, so a server-side
 * failure inside that JSON still arrives as a success. Any Set-Cookie header is stored first.
 * Network failures, other statuses and exceptions post onError("404", ...) through the same
 * Handler.
 */
package com.brilaria.fastxtrend.net.okhttp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class RawNetCallback implements Callback {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    String TAG = "NetCallback";
    /**
     * Set on the callback thread and passed to onSuccess, and it stays readable from this field
     * afterwards.
     */
    public String responseBody;

    public ProgressDialog progressDialog;

    public abstract void onSuccess(String result);

    public abstract void onError(String errorCode, String errorString);

    @Override
    public final void onFailure(final Call request, final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
            }
        });
    }

    @Override
    public final void onResponse(final Call request, final Response response) throws IOException {
        try {
            if (response.code() == 200) {
                // string() reads the whole body into memory and closes it.
                responseBody = response.body().string();
                DebugLog.error(TAG, responseBody);
                final String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    HttpClientHelper.setCookie(setCookie);
                }
                // Posted even when the body is empty, in which case onSuccess receives an empty
                // string.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(responseBody);
                    }
                });
            } else {
                // Closed because the body is never read on this path.
                response.close();
                // Posted to the main thread, like onSuccess.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
                    }
                });
            }
        } catch (Exception e) {
            // Covers exceptions from reading the body or storing the cookie, and in that case
            // onSuccess is not posted.
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
                }
            });
        }
    }
}
