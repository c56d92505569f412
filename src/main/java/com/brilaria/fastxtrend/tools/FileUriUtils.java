package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brilaria.fastxtrend.app.MyApplication;

import java.io.File;

/**
 * Between files and the content Uris other apps can read (through the app's FileProvider).
 */
public class FileUriUtils {

    /** The FileProvider authority declared in the manifest: "<package>.fileprovider". */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(File file) {
        Context context = MyApplication.getAppContext();
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /** The file behind a file:// Uri or a MediaStore content Uri; null when it has no path. */
    public static File uriToFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Context context = MyApplication.getAppContext();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        }
        return null;
    }
}
