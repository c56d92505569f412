/*
 * Single-method contract letting an owner tell an object it is being torn down.
 */
package com.landaria.echatsdk.sdk.pro;

public interface Destroyable {
    /**
     * 将要释放
     */
    void onDestroy();
}
