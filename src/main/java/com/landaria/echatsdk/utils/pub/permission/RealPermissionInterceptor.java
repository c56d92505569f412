package com.landaria.echatsdk.utils.pub.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.permissions.IPermissionInterceptor;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Passes the result on; when the user refused for good, it also opens the app's settings page so
 * the permission can still be given there.
 */
public class RealPermissionInterceptor implements IPermissionInterceptor {

    private final Context context;

    public RealPermissionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public void deniedPermissions(Activity activity, @NonNull List<String> denied, boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
        if (never) {
            android.widget.Toast.makeText(context, R.string.echat_permission_denied, android.widget.Toast.LENGTH_LONG).show();
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }
}
