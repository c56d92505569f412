/*
 * Permission callback that, once storage access is granted, starts the video save using the
 * bridge, key, file name and download URL held by the menu listener it wraps.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;

import java.util.List;

public class SavePermissionCallback implements OnPermissionCallback {
    public final VideoDownloadMenuListener listener;

    public SavePermissionCallback(final VideoDownloadMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted(@NonNull List<String> permissions,
                          boolean allGranted) {
        listener.videoBridge.saveVideoToMovies(
                listener.identityKey,
                listener.fileName,
                listener.downloadUrl);
    }
}
