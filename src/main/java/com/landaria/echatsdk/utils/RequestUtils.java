package com.landaria.echatsdk.utils;

import android.content.Context;

import com.landaria.echatsdk.core.utils.EChatCoreUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat API's HTTP client. {@link #requestAsyn} sends the parameters as a GET query
 * ({@link #TYPE_GET}), a JSON body ({@link #TYPE_POST_JSON}) or a form ({@link #TYPE_POST_FORM});
 * the reply text reaches the callback on OkHttp's thread.
 */
public final class RequestUtils {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_JSON = 1;
    public static final int TYPE_POST_FORM = 2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile RequestUtils instance;

    private final OkHttpClient okHttpClient;

    /** Receives the reply body, or why the request failed. */
    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }

    private RequestUtils(Context context) {
        okHttpClient = new OkHttpClient.Builder()
                .dns(new LimitDns(3000))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static RequestUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestUtils.class) {
                if (instance == null) {
                    instance = new RequestUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Call requestAsyn(String url, int type, Map<String, String> params, ReqCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        EChatCoreUtils.buildHeader(builder);
        if (type == TYPE_GET) {
            builder.url(withQuery(url, params)).get();
        } else if (type == TYPE_POST_JSON) {
            builder.url(url).post(RequestBody.create(JSON, new org.json.JSONObject(params).toString()));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        }
        return enqueue(builder.build(), callBack);
    }

    /** POSTs {@code json} as the body, with {@code params} in the query. */
    public Call requestPostJsonByAsyn(String url, Map<String, String> params, String json, ReqCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        EChatCoreUtils.buildHeader(builder);
        builder.url(withQuery(url, params)).post(RequestBody.create(JSON, json == null ? "{}" : json));
        return enqueue(builder.build(), callBack);
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private Call enqueue(Request request, final ReqCallBack<String> callBack) {
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onReqFailed(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (callBack == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callBack.onReqSuccess(body);
                } else {
                    callBack.onReqFailed("HTTP " + response.code());
                }
            }
        });
        return call;
    }
}
