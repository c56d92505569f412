package com.landaria.echatsdk.sdk.pro;

public interface MessageStats {
    long getLastTime();
    int getTotal();
    int getCount();
}
