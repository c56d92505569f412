// Stand-in for Google Play services' com.google.android.gms.auth.api.identity.SignInCredential.
// The stand-in SignInClient never yields one.
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    private final String id;
    private final String displayName;
    private final String givenName;
    private final String googleIdToken;

    public SignInCredential(String id, String displayName, String givenName, String googleIdToken) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
