// Stand-in for the NetEase NIM UIKit's image picker launcher
// (com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher). The UIKit's own picker
// and cropper are not here: it starts the system gallery or camera for a result under
// requestCode, and crop is not offered.
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePickerLauncher {

    public static void selectImageFromAlbum(Activity activity, int requestCode, boolean crop) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode, boolean crop) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
