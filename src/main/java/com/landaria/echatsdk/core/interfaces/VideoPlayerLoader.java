package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

/** A host app's own video player for the chat's videos. */
public interface VideoPlayerLoader {

    void playerVideo(Activity activity, String title, String url, String localVideoPath, String fileName, String downloadUrl);
}
