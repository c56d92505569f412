package com.landaria.echatsdk.core.utils.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

/** Sees a permission request's result before the callback does (for example to explain a denial). */
public interface IPermissionInterceptor {

    default void grantedPermissions(Activity activity, @NonNull List<String> granted, boolean all, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    default void deniedPermissions(Activity activity, @NonNull List<String> denied, boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
