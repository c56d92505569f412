// Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.common.util.storage.StorageUtil (a
// source module no registry serves). Files live under the process's temporary directory (the
// app's cache directory on Android), in the folder of their StorageType.
package com.netease.nim.uikit.common.util.storage;

import java.io.File;

public class StorageUtil {

    /** The path to write fileName to, creating its folder when missing. */
    public static String getWritePath(String fileName, StorageType fileType) {
        File dir = new File(System.getProperty("java.io.tmpdir"), fileType.getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
