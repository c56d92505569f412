package com.landaria.echatsdk.core.utils.permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Reads the app's own manifest. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static AndroidManifestInfo getAndroidManifestInfo(Context context) {
        AndroidManifestInfo info = new AndroidManifestInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String name : packageInfo.requestedPermissions) {
                    info.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // our own package is always installed
        }
        return info;
    }
}
