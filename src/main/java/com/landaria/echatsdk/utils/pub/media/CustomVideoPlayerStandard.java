package com.landaria.echatsdk.utils.pub.media;

import android.content.Context;
import android.util.AttributeSet;

import com.echat.jzvd.JZVideoPlayerStandard;

/**
 * The full-screen chat video player: a long press offers the video for download through the
 * callback (with the video's identity key, file name and URL set by {@link #setVideoInfo}).
 */
public class CustomVideoPlayerStandard extends JZVideoPlayerStandard {

    /** Asked to offer the playing video for download. */
    public interface OnLongClickDownloadCallback {
        void onPreDownload(String identityKey, String fileName, String url);
    }

    private OnLongClickDownloadCallback downloadCallback;
    private String identityKey;
    private String fileName;
    private String url;

    public CustomVideoPlayerStandard(Context context) {
        super(context);
        init();
    }

    public CustomVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLongClickable(true);
        setOnLongClickListener(v -> {
            if (downloadCallback == null) {
                return false;
            }
            downloadCallback.onPreDownload(identityKey, fileName, url != null ? url
                    : (jzDataSource == null ? null : String.valueOf(jzDataSource.getCurrentUrl())));
            return true;
        });
    }

    public void setDownloadCallback(OnLongClickDownloadCallback callback) {
        this.downloadCallback = callback;
    }

    public void setVideoInfo(String identityKey, String fileName, String url) {
        this.identityKey = identityKey;
        this.fileName = fileName;
        this.url = url;
    }
}
