/*
 * Callback that parses a 200 body into a single object. It uses CommonResponse.fromJson with the
 * class given to the constructor, or a bare CommonResponseBase when no class was given. The value
 * is stored in the public result field and dispatched through the main-looper Handler. It goes to
 * onSuccess when it is a successful CommonResponseBase, and otherwise to ApiRequestHelper and then
 * onError. Failures, non-200 statuses and exceptions post onError("404", ...). An optional
 * activity set through setActivity has its loading dialog dismissed and suppresses delivery once
 * it is finishing.
 */
package com.brilaria.fastxtrend.net.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.response.CommonResponse;
import com.brilaria.fastxtrend.entity.response.CommonResponseBase;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ObjectNetCallback<T> implements Callback {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    String TAG = "NetCallback4Object";
    public String responseBody;
    public boolean dismissOnFinish = true;
    /**
     * Overwritten by each response on the network thread, and read afterwards by the posted
     * runnable.
     */
    public T result;
    public Class responseClass;


    private BaseActivity activity;

    /**
     * Leaves responseClass null, so replies are parsed only into CommonResponseBase.
     */
    public ObjectNetCallback() {
    }

    public ObjectNetCallback(Class clazz) {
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
        // This does not dismiss the activity's loading dialog or check isFinishing, and onError is
        // always posted.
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
            if (null != activity && activity instanceof BaseActivity) {
                activity.dismissLoadingDialog();
            }
            if (response.code() == 200) {
                responseBody = response.body().string();
                DebugLog.error(TAG, responseBody);
                // Without a class the success and error fields are still checked, but onSuccess
                // receives a CommonResponseBase as its T.
                if (responseClass != null) {
                    result = (T) CommonResponse.fromJson(responseBody, responseClass);
                } else {
                    result = (T) new Gson().fromJson(responseBody, CommonResponseBase.class);
                }
                final String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    HttpClientHelper.setCookie(setCookie);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the parsed outcome is suppressed for a finishing activity, so
                        // neither onSuccess nor onError runs. The failure, non-200 and exception
                        // paths post onError without this check.
                        if (activity != null) {
                            if (activity.isFinishing()) {
                                return;
                            }
                        }
                        if (result instanceof CommonResponseBase) {
                            if (((CommonResponseBase) result).success) {
                                onSuccess(result);
                            } else {
                                // activity is null here when setActivity was never called.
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
