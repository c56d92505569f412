/*
 * Callback that parses the reply with CommonResponse4List.fromJson and the class given to the
 * constructor, stores it in the public result field and dispatches on the main thread. A
 * successful CommonResponseBase goes to onSuccess. An unsuccessful one goes first to
 * ApiRequestHelper and then to onError. A non-200 status or an exception goes to onError("404",
 * ...). The activity is optional, and when it is set through setActivity its loading dialog is
 * dismissed.
 */
package com.brilaria.fastxtrend.net.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.response.CommonResponse4List;
import com.brilaria.fastxtrend.entity.response.CommonResponseBase;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 用来处理返回的信息是List
 */
public abstract class ListNetCallback<T> implements Callback {
    /**
     * Main-looper Handler shared by all instances, and every onSuccess and onError call is posted
     * through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    String TAG = "NetCallback";
    public String responseBody;
    public boolean dismissOnFinish = true;
    /**
     * Written on the network thread before the runnable is posted, and read by that runnable when
     * it runs.
     */
    public T result;
    /**
     * Raw Class handed unchanged to CommonResponse4List.fromJson.
     */
    public Class responseClass;


    /**
     * This may stay null. Every use is null-checked except
     * ApiRequestHelper.redirectToLoginOnAuthError, which then receives null.
     */
    private BaseActivity activity;

    public ListNetCallback(Class clazz) {
        responseClass = clazz;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public T getResult() {
        return result;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String errorCode, String errorString);

    @Override
    public final void onFailure(final Call request, final IOException e) {
        // On this path the dialog is dismissed inside the posted runnable, whereas onResponse
        // dismisses it before checking the status.
        e.printStackTrace();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
            }
        });
    }

    @Override
    public final void onResponse(final Call request, final Response response) throws IOException {
        try {
            if (null != activity && activity instanceof BaseActivity) {
                activity.dismissLoadingDialog();
            }
            if (response.code() == 200) {
                responseBody = response.body().string();
                DebugLog.error(TAG, responseBody);
                // This is an unchecked cast, so a mismatched T only shows up later, when the
                // subclass uses result.
                result = (T) CommonResponse4List.fromJson(responseBody, responseClass);
                // The cookie is stored before the outcome is posted, whether or not the body was a
                // success.
                final String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    HttpClientHelper.setCookie(setCookie);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that is not a CommonResponseBase, such as null from an empty
                        // body, is reported through onError.
                        if (result instanceof CommonResponseBase) {
                            if (((CommonResponseBase) result).success) {
                                onSuccess(result);
                            } else {
                                ApiRequestHelper.redirectToLoginOnAuthError(activity, ((CommonResponseBase) result).errorCode);
                                onError(((CommonResponseBase) result).errorCode, ((CommonResponseBase) result).errorInfo);
                            }
                        } else {
                            onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
                        }
                    }
                });
            } else {
                // Closed because the body is not read on this path.
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError("404", MyApplication.getAppContext().getString(R.string.s1_25));
                    }
                });
            }
        } catch (Exception e) {
            // A parse exception leaves result holding its earlier value, and onError reports
            // "404".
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
