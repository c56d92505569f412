package com.landaria.echatsdk.utils.pub.imageloader;

import com.bumptech.glide.Glide;

/** The image loader in use: the host's one when set, otherwise one built on Glide. */
public final class EChatImageUtils {

    private static final EChatImageLoader GLIDE_LOADER = (activity, url, placeholderRes, imageView) ->
            Glide.with(activity).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);

    private static volatile EChatImageLoader imageLoader;

    private EChatImageUtils() {
    }

    public static EChatImageLoader getImageLoader() {
        EChatImageLoader loader = imageLoader;
        return loader != null ? loader : GLIDE_LOADER;
    }

    public static void setImageLoader(EChatImageLoader loader) {
        imageLoader = loader;
    }
}
