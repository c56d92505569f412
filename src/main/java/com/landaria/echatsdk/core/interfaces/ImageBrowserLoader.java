package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

import com.landaria.echatsdk.core.model.ImageMessage;

/** A host app's own picture viewer for the chat's "preview image" requests. */
public interface ImageBrowserLoader {

    void preview(Activity activity, ImageMessage message);
}
