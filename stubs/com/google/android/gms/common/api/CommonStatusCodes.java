// Stand-in for Google Play services' com.google.android.gms.common.api.CommonStatusCodes.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int NETWORK_ERROR = 7;
    public static final int CANCELED = 16;
    public static final int API_NOT_CONNECTED = 17;
}
