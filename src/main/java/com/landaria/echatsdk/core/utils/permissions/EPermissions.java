package com.landaria.echatsdk.core.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions: {@code EPermissions.with(activity).permission(...).request(cb)}.
 * Already granted ones are answered at once; the rest are asked through a headless fragment of the
 * activity. With check mode on, asking for a permission the manifest does not declare throws.
 */
public final class EPermissions {

    private static volatile boolean checkMode = true;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {
    };

    private EPermissions(Context context) {
        this.context = context;
    }

    public static EPermissions with(Context context) {
        return new EPermissions(context);
    }

    public static void setCheckMode(boolean enabled) {
        checkMode = enabled;
    }

    public EPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public EPermissions permission(List<String> names) {
        permissions.addAll(names);
        return this;
    }

    public EPermissions interceptor(IPermissionInterceptor permissionInterceptor) {
        this.interceptor = permissionInterceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode) {
            List<String> declared = PermissionUtils.getAndroidManifestInfo(context).getPermissionNames();
            for (String permission : permissions) {
                if (!declared.contains(permission)) {
                    throw new IllegalStateException(permission + " is not declared in the manifest");
                }
            }
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (missing.isEmpty()) {
            interceptor.grantedPermissions(activity, Collections.unmodifiableList(permissions), true, callback);
        } else if (context instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) context, permissions, missing, interceptor, callback);
        } else {
            interceptor.deniedPermissions(activity, missing, false, callback);
        }
    }
}
