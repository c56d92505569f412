package com.landaria.echatsdk.download;

import java.io.File;

/** Facts of one download: where from, where to, what it is and how it is fetched. */
public class Extra {

    String url;
    File file;
    String mimetype;
    long contentLength;
    int retry = 3;
    long blockMaxTime = 60_000L;
    boolean enableIndicator = true;
    boolean autoOpen;
    boolean quickProgress;
    final java.util.Map<String, String> headers = new java.util.HashMap<>();

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getMimetype() {
        return mimetype;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }
}
