package com.landaria.echatsdk.utils.pub;

import android.app.Activity;
import android.content.Intent;

/** Opens the system's file picker for pictures and videos (one, or several). */
public final class PickerCase {

    private PickerCase() {
    }

    public static void getContent(Activity activity, boolean multiple, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
