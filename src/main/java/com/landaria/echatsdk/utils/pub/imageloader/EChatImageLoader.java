package com.landaria.echatsdk.utils.pub.imageloader;

import android.app.Activity;
import android.widget.ImageView;

/** Loads the pictures the SDK's own screens show (for example a company's icon in the box). */
public interface EChatImageLoader {

    void loadBoxIcon(Activity activity, String url, int placeholderRes, ImageView imageView);
}
