package com.landaria.echatsdk.agentweb;

/** Asked before a page gets a permission (camera, location, ...). */
public interface PermissionInterceptor {

    /** @return true to refuse the page's request */
    boolean intercept(String url, String[] permissions, String action);
}
