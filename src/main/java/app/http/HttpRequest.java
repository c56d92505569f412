/*
 * Builds a mutable description of an HTTP request with a method code, URL, headers, body, timeout
 * and a response callback, for some sender to read back through the getters. Setters return the
 * same instance so calls can be chained after one of the static factories. Form parameters are
 * URL-encoded into the body, and the Content-Type header is set to match. The headers map is
 * shared state: setBody writes Content-Type into it, and every getHeaders call rewrites
 * readTimeout from the current timeout.
 */
package app.http;

import constants.CryptoConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=";
    public final byte method;
    public final String url;
    private int timeoutMs;
    private Map<String, String> headers = new HashMap<>();
    private byte[] body;
    private ResponseCallback callback;

    public HttpRequest(byte method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * Appends each pair as key=value plus '&', encoding both sides, so {"a":"b c"} gives "a=b+c&"
     * and an empty map gives an empty array; the checked encoding exception is rethrown unchecked.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Going through getHeaders first stores readTimeout, so a readTimeout entry passed in here
     * lasts only until the next getHeaders call.
     */
    public HttpRequest addHeaders(Map<String, String> headers) {
        getHeaders().putAll(headers);
        return this;
    }

    /**
     * A Content-Type added earlier is replaced; headers added afterwards can replace this one.
     */
    public HttpRequest setBody(byte[] body, String contentType) {
        this.body = body;
        headers.put(CONTENT_TYPE, contentType);
        return this;
    }

    public HttpRequest setFormParams(Map<String, String> formParams) {
        return setFormParamsWithCharset(formParams, CryptoConstants.DEFAULT_CHARSET);
    }

    /**
     * With a UTF-8 charset, the header becomes "application/x-www-form-urlencoded; charset=UTF-8",
     * and the same charset name encodes the body.
     */
    public HttpRequest setFormParamsWithCharset(
            Map<String, String> formParams, Charset charset) {
        setBody(encodeParams(formParams, charset.name()),
                FORM_CONTENT_TYPE + charset.name());
        return this;
    }

    public static HttpRequest create(byte method, String url) {
        return new HttpRequest(method, url);
    }

    public static HttpRequest delete(String url) {
        return new HttpRequest(HttpMethod2.DELETE, url);
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(HttpMethod2.GET, url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(HttpMethod2.POST, url);
    }

    public static HttpRequest put(String url) {
        return new HttpRequest(HttpMethod2.PUT, url);
    }

    public byte[] getBody() {
        return body;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    /**
     * timeoutMs starts at 0, so readTimeout reads "0" until setTimeout is called.
     */
    public Map<String, String> getHeaders() {
        headers.put("readTimeout", Integer.toString(timeoutMs));
        return headers;
    }

    public byte getMethod() {
        return method;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    @Override
    public String toString() {
        return "HttpRequest{"
                + "uri='" + url + '\''
                + ", method=" + method
                + ", timeout=" + timeoutMs
                + '}';
    }
}
