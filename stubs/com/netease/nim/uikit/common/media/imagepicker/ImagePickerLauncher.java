// Stand-in for the NetEase NIM UIKit's image picker launcher
// (com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher). The UIKit's own picker
// and cropper are not here: it starts ImagePickerActivity, which asks the system gallery or camera
// and answers under requestCode with the picked image's file path in the "file_path" extra, as the
// UIKit's picker does; crop is not offered.
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePickerLauncher {

    public static void selectImageFromAlbum(Activity activity, int requestCode, boolean crop) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode, boolean crop) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_CAMERA, true), requestCode);
    }
}
