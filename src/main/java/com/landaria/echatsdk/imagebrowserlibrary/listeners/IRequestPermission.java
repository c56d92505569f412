package com.landaria.echatsdk.imagebrowserlibrary.listeners;

import android.app.Activity;

import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

/** Asks for the permissions the picture viewer needs (to save a picture). */
public interface IRequestPermission {

    void request(Activity activity, OnPermissionCallback callback, String... permissions);
}
