// Stand-in for the Facebook SDK's com.facebook.GraphRequest. No Graph API is reachable here:
// executeAsync answers the callback with a GraphResponse that carries an error.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new GraphResponse(null, new FacebookRequestError(
                    "Graph API is not available here: " + httpMethod + " " + graphPath)));
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
