package com.landaria.echatsdk.download;

import android.net.Uri;

/** A download listener that does nothing until overridden; {@link #onResult} false lets the default handling (opening the file) run. */
public class DownloadListenerAdapter implements DownloadingListener {

    @Override
    public void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    @MainThread
    @Override
    public void onProgress(String tag, String url, long downloaded, long length, long usedTime) {
    }

    /** @return true when the result was handled here */
    public boolean onResult(Throwable throwable, String tag, Uri path, String url, Extra extra) {
        return false;
    }
}
