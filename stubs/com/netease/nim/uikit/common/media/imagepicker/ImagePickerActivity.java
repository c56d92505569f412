// Stand-in for the NetEase NIM UIKit's image picker screen: it asks the system gallery (or camera)
// for one image, copies it into the cache directory and finishes with that file's path in the
// "file_path" extra (the UIKit's answer to ImagePickerLauncher's callers). A cancelled pick
// finishes without a result.
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_FILE_PATH = "file_path";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                ask = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            startActivityForResult(ask, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = resultCode == RESULT_OK && data != null ? save(data) : null;
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, path));
        }
        finish();
    }

    /** The picked image as a file: a gallery Uri's bytes, or the camera's picture as JPEG; null when unreadable. */
    private String save(Intent data) {
        Uri uri = data.getData();
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        // the same picked image gives the same file, so callers can tell a repeated pick
        String ext = uri == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        String name = uri == null ? "photo-" + System.currentTimeMillis() : "pick-" + Integer.toHexString(uri.toString().hashCode());
        File file = new File(getCacheDir(), name + "." + (ext == null ? "jpg" : ext));
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (photo instanceof Bitmap) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
