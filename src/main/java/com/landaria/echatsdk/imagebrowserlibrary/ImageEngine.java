package com.landaria.echatsdk.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

/** Loads a picture (URL or local path) into the viewer. */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
