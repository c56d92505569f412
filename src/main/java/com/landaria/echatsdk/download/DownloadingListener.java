package com.landaria.echatsdk.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Follows a download while it runs. */
public interface DownloadingListener {

    /** Marks a callback that is delivered on the main thread. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface MainThread {
    }

    void onStart(String tag, String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    @MainThread
    void onProgress(String tag, String url, long downloaded, long length, long usedTime);
}
