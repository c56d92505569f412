package com.landaria.echatsdk.download;

import android.content.Context;

/** Starts downloads: {@code DownloadImpl.getInstance(context).url(url)...get()} or {@code ...enqueue(listener)}. */
public final class DownloadImpl {

    private static volatile DownloadImpl instance;

    private final Context context;

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadImpl.class) {
                if (instance == null) {
                    instance = new DownloadImpl(context);
                }
            }
        }
        return instance;
    }

    public ResourceRequest url(String url) {
        return new ResourceRequest(context, url);
    }
}
