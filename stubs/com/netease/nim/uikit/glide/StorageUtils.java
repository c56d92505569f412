// Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.glide.StorageUtils (a source module
// no registry serves): the app's cache directory, external when there is one.
package com.netease.nim.uikit.glide;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
