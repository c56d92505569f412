/*
 * Lets an implementer receive an activity's request code, result code and result intent.
 */
package com.landaria.echatsdk.sdk.pro;

import android.content.Intent;

public interface ActivityResultCallback {
    /**
     * Activity 结果回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
