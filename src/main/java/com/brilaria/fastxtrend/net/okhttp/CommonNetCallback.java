/*
 * Callback for screens that want the raw JSON body, with the server's success flag checked first.
 * A 200 body is parsed into CommonResponseBase only to read success, errorCode and errorInfo. On
 * the activity's UI thread the loading dialog is dismissed, and then onSuccess gets the unparsed
 * body, or ApiRequestHelper receives the error code before onError runs. Transport failures, other
 * statuses and exceptions all end in onError("404", ...).
 */
package com.brilaria.fastxtrend.net.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.response.CommonResponseBase;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.flashtrade.R;

import app.logging.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 用来处理通用的成功响应失败响应
 */
public abstract class CommonNetCallback implements Callback {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    String TAG = "NetCallback";
    public String responseBody;

    BaseActivity activity;
    Handler.Callback handlerCallback;
    /**
     * The activity must not be null, because every path dereferences it to check isFinishing and
     * to run work on its UI thread.
     */
    public CommonNetCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(String responseBody);

    public abstract void onError(String errorCode, String errorString);

    @Override
    public final void onFailure(final Call request, final IOException e) {
        // Once the activity is finishing, the failure is dropped and neither dismissLoadingDialog
        // nor onError runs.
        if(activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                CommonNetCallback.this.onError("404",
                        MyApplication.getAppContext().getString(R.string.s1_25));
            }
        });
    }

    @Override
    public final void onResponse(final Call request, final Response response) throws IOException {
        // Checked only when the response arrives: the response is closed and no callback runs. The
        // runnables posted below do not check again.
        if(activity.isFinishing()) {
            response.close();
            return;
        }
        try {
            if (response.code() == 200) {
                // Kept in a public field, and onSuccess is given this same unparsed string.
                responseBody = response.body().string();
                final CommonResponseBase rb;
                DebugLog.error(TAG, responseBody);
                final String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    HttpClientHelper.setCookie(setCookie);
                }
                rb = new Gson().fromJson(responseBody, CommonResponseBase.class);
                CommonResponseBase temp;
                // A null parse, as from an empty body, is replaced by a failure object, so the
                // runnable always reads a non-null value.
                if (rb == null) {
                    temp = new CommonResponseBase();
                    temp.success = false;
                    temp.errorCode = "404";
                    temp.errorInfo = MyApplication.getAppContext().getString(R.string.s1_25) ;
                }else{
                    temp = rb;
                }
                // This is an effectively final copy, which the anonymous Runnable needs in order
                // to capture it.
                final CommonResponseBase snapshot = temp;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingDialog();
                        if (snapshot.success) {
                            onSuccess(responseBody);
                        } else {
                            // ApiRequestHelper receives the activity and error code before the
                            // subclass's onError runs.
                            ApiRequestHelper.redirectToLoginOnAuthError(activity, snapshot.getErrorCode());
                            onError(snapshot.getErrorCode(), snapshot.getErrorInfo());
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingDialog();
                        CommonNetCallback.this.onError("404",
                                MyApplication.getAppContext().getString(R.string.s1_25));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoadingDialog();
                    CommonNetCallback.this.onError("404",
                            MyApplication.getAppContext().getString(R.string.s1_25));
                }
            });
        } finally {
            // Closes the response on every path through the try, including after an exception.
            response.close();
        }
    }
}
