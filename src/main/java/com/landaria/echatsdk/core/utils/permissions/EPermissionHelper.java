package com.landaria.echatsdk.core.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/** The permissions the chat asks for, by what the app targets and the device runs. */
public final class EPermissionHelper {

    private EPermissionHelper() {
    }

    public static int getTargetSdkVersionCode(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** Reading pictures and videos: the media permissions from Android 13 on, storage before. */
    public static String[] getEChatStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getTargetSdkVersionCode(context) >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Taking pictures and videos: the camera and the microphone. */
    public static String[] getEChatCameraPermissions(Context context) {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
