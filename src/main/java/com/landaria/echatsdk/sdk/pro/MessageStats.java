/*
 * Read-only accessors for a company id, video mode and bridge-type value.
 */
package com.landaria.echatsdk.sdk.pro;

public interface MessageStats {
    long getCompanyId();
    int getVideoMode();
    int getBridgeTypes();
}
