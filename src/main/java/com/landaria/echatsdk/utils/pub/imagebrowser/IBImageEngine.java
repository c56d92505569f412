package com.landaria.echatsdk.utils.pub.imagebrowser;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.imagebrowserlibrary.ImageEngine;

/** The picture viewer's loader on Glide (URLs and local paths). */
public class IBImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.drawable.echat_ic_icon_default).into(imageView);
    }
}
