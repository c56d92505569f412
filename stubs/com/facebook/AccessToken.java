// Stand-in for the Facebook SDK's com.facebook.AccessToken. No Facebook sign-in can run here, so
// the stand-in login never creates one; the current token stays null unless the app sets it.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
