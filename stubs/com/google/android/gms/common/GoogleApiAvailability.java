// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability. Play
// services are not part of this build, so they always count as missing, and nothing here can
// install them for the user.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
