package com.landaria.echatsdk.core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/** Where the chat keeps its pictures. */
public final class EChatMediaUtils {

    /** Below this many free bytes the external cache is not used. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private EChatMediaUtils() {
    }

    public static String getImageDstFilePath() {
        return PathUtils.getInternalAppFilesPath() + File.separator + "EChat" + File.separator + "images";
    }

    /** The external app cache when it is mounted and has room, otherwise the internal cache. */
    public static String getStorageSpaceEnoughPath(Context context) {
        File external = context.getExternalCacheDir();
        if (external != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs stat = new StatFs(external.getAbsolutePath());
            if (stat.getAvailableBytes() > MIN_FREE_BYTES) {
                return external.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }
}
