package com.landaria.echatsdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.utils.RequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download: its URL, target file, headers and retries. {@link #get()} downloads on the calling
 * thread; {@link #enqueue} in the background, reporting to the listener (progress on the main
 * thread) and, when auto-open is on and the listener does not handle the result, opening the file.
 */
public class ResourceRequest {

    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2);

    private final Context context;
    private final Extra extra = new Extra();
    private final Handler main = new Handler(Looper.getMainLooper());

    ResourceRequest(Context context, String url) {
        this.context = context;
        extra.url = url;
    }

    public ResourceRequest quickProgress() {
        extra.quickProgress = true;
        return this;
    }

    public ResourceRequest addHeader(String name, String value) {
        if (name != null && !name.isEmpty()) {
            extra.headers.put(name, value);
        }
        return this;
    }

    public ResourceRequest setEnableIndicator(boolean enable) {
        extra.enableIndicator = enable;
        return this;
    }

    /** Opens the file when it is done (no checksum is checked). */
    public ResourceRequest autoOpenIgnoreMD5() {
        extra.autoOpen = true;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        extra.retry = retry;
        return this;
    }

    /** Longest time a read may block, in milliseconds. */
    public ResourceRequest setBlockMaxTime(long millis) {
        extra.blockMaxTime = millis;
        return this;
    }

    public ResourceRequest target(File dir, String name) {
        extra.file = new File(dir, name);
        return this;
    }

    public File get() throws IOException {
        return download(null);
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        DOWNLOADS.execute(() -> {
            File file = null;
            Throwable error = null;
            try {
                file = download(listener);
            } catch (Throwable t) {
                error = t;
                LogUtils.eTag("EChat_Download", t);
            }
            final Uri path = file == null ? null : Uri.fromFile(file);
            final Throwable failure = error;
            main.post(() -> {
                boolean handled = listener != null && listener.onResult(failure, extra.url, path, extra.url, extra);
                if (!handled && failure == null && extra.autoOpen) {
                    open(extra.file);
                }
            });
        });
    }

    private File download(final DownloadListenerAdapter listener) throws IOException {
        OkHttpClient client = RequestUtils.getInstance(context).getOkHttpClient().newBuilder()
                .readTimeout(extra.blockMaxTime, TimeUnit.MILLISECONDS).build();
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, extra.retry); attempt++) {
            Request.Builder builder = new Request.Builder().url(extra.url);
            for (Map.Entry<String, String> header : extra.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                extra.contentLength = response.body().contentLength();
                extra.mimetype = response.header("Content-Type");
                if (extra.file == null) {
                    String name = URLUtil.guessFileName(extra.url, response.header("Content-Disposition"), extra.mimetype);
                    extra.file = new File(context.getExternalFilesDir("Download"), name);
                }
                extra.file.getParentFile().mkdirs();
                if (listener != null) {
                    listener.onStart(extra.url, extra.url, null, response.header("Content-Disposition"), extra.mimetype, extra.contentLength, extra);
                }
                long start = SystemClock.elapsedRealtime();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(extra.file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (listener != null) {
                            final long downloaded = done;
                            final long used = SystemClock.elapsedRealtime() - start;
                            main.post(() -> listener.onProgress(extra.url, extra.url, downloaded, extra.contentLength, used));
                        }
                    }
                }
                return extra.file;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private void open(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".echat.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtils.wTag("EChat_Download", "no app opens " + file);
        }
    }
}
