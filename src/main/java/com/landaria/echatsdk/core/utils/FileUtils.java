package com.landaria.echatsdk.core.utils;

import java.io.File;

/** AndroidUtilCode's FileUtils plus {@link #getSizeLength(String)}: the bytes under a folder or file. */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean createOrExistsDir(File dir) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir);
    }

    public static boolean createOrExistsDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
    }

    public static boolean createOrExistsFile(File file) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(file);
    }

    public static boolean createOrExistsFile(String filePath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(filePath);
    }

    public static boolean delete(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    public static boolean delete(String filePath) {
        return com.blankj.utilcode.util.FileUtils.delete(filePath);
    }

    public static boolean deleteAllInDir(File dir) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dir);
    }

    public static boolean deleteAllInDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dirPath);
    }

    public static boolean copy(File src, File dest) {
        return com.blankj.utilcode.util.FileUtils.copy(src, dest);
    }

    public static boolean copy(String srcPath, String destPath) {
        return com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath);
    }


    public static long getFileLength(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(filePath);
    }

    public static boolean isFile(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFile(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(filePath);
    }

    public static boolean isFileExists(File file) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(file);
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
