/*
 * Receives either a parsed response or a bodiless failure signal.
 */
package app.http;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
    void onFailure();
}
