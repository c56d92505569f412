package com.brilaria.fastxtrend.net.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.flashtrade.R;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.logging.PreferenceUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one OkHttp client of the app. Paths are resolved against the API base URL, read from the
 * preference KEY_BASE_URL and, when that is empty, from the string resource api_base_url; a path
 * that is already a full http(s) URL is used as it is. Bodies are form-encoded strings
 * ("k=v&k=v"); the session cookie the server last set goes out with every request.
 */
public class HttpClient {
    public static final String KEY_BASE_URL = "api_base_url";
    static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static final int TIMEOUT_SECONDS = 10;

    private static volatile HttpClient instance;

    private final OkHttpClient client;
    private volatile String cookie;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl() {
        Context context = MyApplication.getAppContext();
        String url = PreferenceUtils.getString(context, KEY_BASE_URL);
        return TextUtils.isEmpty(url) ? context.getString(R.string.api_base_url) : url;
    }

    static HttpUrl resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return HttpUrl.get(path);
        }
        HttpUrl url = HttpUrl.get(getBaseUrl()).resolve(path);
        if (url == null) {
            throw new IllegalArgumentException("bad path " + path);
        }
        return url;
    }

    /**
     * Keeps the "name=value" part of a Set-Cookie header; the attributes after ';' are dropped.
     */
    public void setCookie(String setCookie) {
        if (TextUtils.isEmpty(setCookie)) {
            return;
        }
        int end = setCookie.indexOf(';');
        cookie = end < 0 ? setCookie : setCookie.substring(0, end);
    }

    public String getCookie() {
        return cookie;
    }

    private Request.Builder builder(String path, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(resolve(path));
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    private Request postRequest(String path, String body, Map<String, String> headers) {
        return builder(path, headers).post(RequestBody.create(FORM, body == null ? "" : body)).build();
    }

    /**
     * Asynchronous form POST; the result goes to callback on OkHttp's thread.
     */
    public static Call enqueue(String path, String body, Map<String, String> headers, Callback callback) {
        HttpClient http = getInstance();
        Call call = http.client.newCall(http.postRequest(path, body, headers));
        call.enqueue(callback);
        return call;
    }

    public Call post(String path, String body, Map<String, String> headers, Callback callback) {
        return enqueue(path, body, headers, callback);
    }

    public Call get(String url, Callback callback) {
        Call call = client.newCall(builder(url, null).get().build());
        call.enqueue(callback);
        return call;
    }

    /**
     * Synchronous form POST. Returns the body of a 200 answer; any other status throws.
     */
    public static String execute(String path, String body, Map<String, String> headers) throws IOException {
        HttpClient http = getInstance();
        return http.bodyOf(http.client.newCall(http.postRequest(path, body, headers)).execute());
    }

    /**
     * Synchronous GET; null when the request fails.
     */
    public String getString(String url) {
        try {
            return bodyOf(client.newCall(builder(url, null).get().build()).execute());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Synchronous form POST; null when the request fails.
     */
    public String postString(String path, String body, Map<String, String> headers) {
        try {
            return execute(path, body, headers);
        } catch (IOException e) {
            return null;
        }
    }

    private String bodyOf(Response response) throws IOException {
        try {
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code());
            }
            setCookie(response.header("Set-Cookie"));
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } finally {
            response.close();
        }
    }
}
