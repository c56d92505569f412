/*
 * Static entry points for API calls. The synchronous getters block on HttpClient.execute, parse
 * the reply into an HttpResult and never return null: any exception or null parse yields a failed
 * result with error code "404". The asynchronous methods encode the parameters and hand an
 * HttpCallback to HttpClient.enqueue, which receives the parsed result later.
 */
package com.brilaria.fastxtrend.net.http;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.flashtrade.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HttpRequests {

    /**
     * Blocks until HttpClient.execute returns. Network and parse exceptions are printed and
     * replaced by the failure result below, so callers only need to check isSuccess.
     */
    public static <T> HttpResult<T> getObjectWithParams(String urlPath, Map<String, String> paramMap, Class<T> responseClass) {
        HttpResult<T> httpResult = null;
        try {
            String returnString = HttpClient.execute(urlPath, HttpClientHelper.encodeParams(MyApplication.getInstance(), paramMap), null);
            httpResult = HttpResult.fromJson(returnString, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpResult == null) {
            httpResult = new HttpResult<T>();
            httpResult.setSuccess(false);
            httpResult.setErrorCode("404");
            httpResult.setErrorInfo(MyApplication.getAppContext().getString(R.string.s1_25));
        }
        return httpResult;
    }

    /**
     * The data type is built as a List of responseClass, so getListWithParams(path, map,
     * Foo.class) parses into HttpResult<List<Foo>>. It is returned through an unchecked cast, so
     * the caller's T has to be that HttpResult type to avoid a ClassCastException.
     */
    public static <T> T getListWithParams(String urlPath, Map<String, String> paramMap, Type responseClass) {
        HttpResult<T> httpResult = null;
        try {
            String returnString = HttpClient.execute(urlPath, HttpClientHelper.encodeParams(MyApplication.getInstance(), paramMap), null);
            Type type = HttpResult.type(List.class, responseClass);
            httpResult = HttpResult.fromJson(returnString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpResult == null) {
            httpResult = new HttpResult<>();
            httpResult.setSuccess(false);
            httpResult.setErrorCode("404");
            httpResult.setErrorInfo(MyApplication.getAppContext().getString(R.string.s1_25));
        }
        return (T) httpResult;
    }

    public static <T> HttpResult<T> getObject(String urlPath, Class<T> responseClass) {
        return getObjectWithParams(urlPath, null, responseClass);
    }

    public static <T> T getList(String urlPath, Type responseClass) {
        return getListWithParams(urlPath, null, responseClass);
    }

    public static <T> void getAsync(String urlPath, HttpCallback<T> callback) {
        enqueue(urlPath, null, callback);
    }

    public static void fireAndForget(String urlPath, Map<String, String> paramMap) {
        // The anonymous HttpCallback<Object> makes data parse as a plain Object, and every result,
        // failures included, is discarded.
        enqueue(urlPath, paramMap, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                // Fire-and-forget intentionally ignores the response.
            }
        });
    }

    public static <T> void enqueue(String urlPath, Map<String, String> paramMap, HttpCallback<T> callback) {
        String reqBody = HttpClientHelper.encodeParams(MyApplication.getInstance(), paramMap);
        HttpClient.enqueue(urlPath, reqBody, null, callback);
    }

    public static <T> void enqueueOptionalParams(String urlPath, Map<String, String> paramMap, boolean includeParams, HttpCallback<T> callback) {
        // With includeParams false the request body is the empty string and paramMap is ignored,
        // so no encoded parameters are sent.
        String reqBody = includeParams ? HttpClientHelper.encodeParams(MyApplication.getInstance(), paramMap) : "";
        HttpClient.enqueue(urlPath, reqBody, null, callback);
    }
}
