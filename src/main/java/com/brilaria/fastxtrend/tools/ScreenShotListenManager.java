package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new screenshots while the screen is shown: a new image row whose
 * path or name holds "screenshot" (any case) and that was added in the last few seconds is
 * reported once to the listener.
 */
public class ScreenShotListenManager {

    public interface ScreenShotListener {
        void onShot(String imagePath);
    }

    private static final long MAX_AGE_SECONDS = 10;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screencap"};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenShotListener listener;
    private String lastPath;

    /** Observer of the internal image store; also run by hand once the storage permission is granted. */
    public ContentObserver changeListener;
    /** Observer of the external image store. */
    public ContentObserver changeCallback;
    /** Set when the user refused the storage permission; no screenshot can be read then. */
    public boolean permissionDenied;

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListenManager create(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        changeListener = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        changeCallback = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, changeListener);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, changeCallback);
    }

    public void stopListening() {
        if (changeListener != null) {
            context.getContentResolver().unregisterContentObserver(changeListener);
            changeListener = null;
        }
        if (changeCallback != null) {
            context.getContentResolver().unregisterContentObserver(changeCallback);
            changeCallback = null;
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Uri uri) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            checkLatest(uri);
        }
    }

    private void checkLatest(Uri uri) {
        if (permissionDenied) {
            return;
        }
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            if (isScreenShot(path, added, System.currentTimeMillis() / 1000) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (SecurityException e) {
            permissionDenied = true;
        }
    }

    static boolean isScreenShot(String path, long addedSeconds, long nowSeconds) {
        if (path == null || Math.abs(nowSeconds - addedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
