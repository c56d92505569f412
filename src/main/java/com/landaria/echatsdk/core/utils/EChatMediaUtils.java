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

    /**
     * Where a new picture fits: 2 the external app storage (mounted, with room), 1 only the internal
     * storage, 0 neither.
     */
    public static int getStorageSpaceEnoughPath(Context context) {
        File external = context.getExternalCacheDir();
        if (external != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && new StatFs(external.getAbsolutePath()).getAvailableBytes() > MIN_FREE_BYTES) {
            return 2;
        }
        return new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes() > MIN_FREE_BYTES ? 1 : 0;
    }
}
