package com.landaria.echatsdk.core.utils;

import java.io.File;

/**
 * What EChatCore needs beside AndroidUtilCode's FileUtils (which the other SDK classes use):
 * deleteAllInDir, and {@link #getSizeLength(String)}: the bytes under a folder or file.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean deleteAllInDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dirPath);
    }

    /** Total bytes of a file, or of every file under a folder; 0 when the path does not exist. */
    public static long getSizeLength(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
