/*
 * Immutable holder for a status code, reason phrase, headers and body, handed to
 * ResponseCallback.onResponse. The map and array are stored as given, so later changes by their
 * owner show through here.
 */
package app.http;

import constants.CryptoConstants;

import java.util.Map;

public final class HttpResponse {
    public final int statusCode;
    public final String reasonPhrase;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpResponse(int statusCode, String reasonPhrase,
                        Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return "HttpResponse{"
                + "statusCode=" + statusCode
                + ", reasonPhrase='" + reasonPhrase + '\''
                + ", headers=" + headers
                + ", body=" + (body == null ? "" : new String(body, CryptoConstants.DEFAULT_CHARSET))
                + '}';
    }
}
