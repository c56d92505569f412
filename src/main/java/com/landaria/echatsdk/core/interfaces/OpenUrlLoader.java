package com.landaria.echatsdk.core.interfaces;

import android.app.Activity;

/** A host app's own handling of links tapped in the chat. */
public interface OpenUrlLoader {

    /** @return true when the host opened the link; false lets the SDK open it. */
    boolean openUrl(Activity activity, String url);
}
