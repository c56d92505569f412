/*
 * Asks for the POST_NOTIFICATIONS runtime permission at most once per installation. It does so
 * only when both the device and the app's target SDK are at API 33 (TIRAMISU) or later. A
 * background task checks the manifest and a stored preference, and its Boolean result decides
 * whether EPermissions shows the request.
 */
package com.landaria.echatsdk.sdk.pro;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.core.EChatCore;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.permissions.AndroidManifestInfo;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.core.utils.permissions.PermissionUtils;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import java.util.List;

public class NotificationPermissionHelper {

    /**
     * Once true, later calls on this instance return at once; it is written from the background
     * task and stays false after a first-ever prompt.
     */
    public boolean requested = false;

    public void requestPostNotificationPermission(final Context context) {
        // Both the target SDK and the running device must be at least API 33; below that, nothing
        // is requested.
        if (EPermissionHelper.getTargetSdkVersionCode(context) < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (requested) {
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground()
                    throws Throwable {
                final AndroidManifestInfo manifestInfo = PermissionUtils.getAndroidManifestInfo(context);
                final List<AndroidManifestInfo.PermissionInfo> permissionInfoList = manifestInfo.getPermissionInfoList();
                AndroidManifestInfo.PermissionInfo permissionInfo = null;
                for (AndroidManifestInfo.PermissionInfo info : permissionInfoList) {
                    if (TextUtils.equals(info.name, "android.permission.POST_NOTIFICATIONS")) {
                        permissionInfo = info;
                        break;
                    }
                }
                if (permissionInfo == null) {
                    // Not declared in the manifest: never ask
                    requested = true;
                    return Boolean.FALSE;
                } else {
                    // The preference survives restarts, so only the first call ever returns true.
                    // Example: a first run reads false, writes true, returns true and leaves
                    // requested false. A later call reads true, sets requested and returns false
                    // without prompting.
                    requested = EChatCore.getInstance().getPreferences().getBoolean("post_notification_request", false);
                    if (!requested) {
                        EChatCore.getInstance().getPreferences().edit().putBoolean("post_notification_request", true).apply();
                    }

                    return !requested;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // onGranted is empty, so a grant changes no state here.
                if (result) {
                    EPermissions.with(context)
                            .permission("android.permission.POST_NOTIFICATIONS")
                            .interceptor(new RealPermissionInterceptor(context))
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions,
                                                      boolean all) {

                                }
                            });
                }
            }
        });
    }
}
