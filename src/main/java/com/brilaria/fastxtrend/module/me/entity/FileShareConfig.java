package com.brilaria.fastxtrend.module.me.entity;

import android.net.Uri;

/**
 * Static mutable fields shared across the whole process. All of them start null and hold whatever
 * value was set last.
 */
public class FileShareConfig {

    public static Uri contentUri = null;

    public static String fileName = null;

    public static String tempPath = null;

    public static String cacheDir = null;
}
