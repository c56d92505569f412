package com.landaria.echatsdk.service;

import androidx.core.util.Pair;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.sdk.pro.PendingMessageCache;
import com.landaria.echatsdk.utils.RequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the files the chat page asked for ({@link PendingMessageCache}: by identity key, the
 * message and its URL and local path), one after the other. The message's native extra follows the download (loadStatus,
 * progress, localFile), is stored, and goes to the page as "downloadProgress".
 */
public class EChatDownloadService extends EChatQueueService {

    private static final String TAG = "EChat_Download";

    @Override
    void drainQueue() {
        PendingMessageCache cache = PendingMessageCache.SingletonHolder.getInstance();
        for (String identityKey : new ArrayList<>(cache.getFileInfoMap().keySet())) {
            Pair<String, String> info = cache.getFileInfoMap().get(identityKey);
            ChatMessage message = cache.getMessage(identityKey);
            cache.removeFileInfo(identityKey);
            cache.removeMessage(identityKey);
            if (info != null && message != null) {
                download(info.first, info.second, message);
            }
        }
    }

    void download(String url, String localPath, ChatMessage message) {
        Map<String, Object> extra = message.getNativeExtra() == null ? new HashMap<>() : message.getNativeExtra();
        extra.put("loadStatus", LocalMsg.LoadState.LOAD_LOADING);
        extra.put("progress", 0);
        report(message, extra);
        try (Response response = RequestUtils.getInstance(this).getOkHttpClient()
                .newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            File target = new File(localPath);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                int lastProgress = 0;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress >= lastProgress + 10) {
                        lastProgress = progress;
                        extra.put("progress", progress);
                        report(message, extra);
                    }
                }
            }
            extra.put("localFile", target.getAbsolutePath());
            extra.put("progress", 100);
            extra.put("loadStatus", LocalMsg.LoadState.LOAD_DONE);
        } catch (Exception e) {
            LogUtils.eTag(TAG, e);
            extra.put("loadStatus", LocalMsg.LoadState.LOAD_FAILED);
        }
        report(message, extra);
    }

    private static void report(ChatMessage message, Map<String, Object> extra) {
        message.setNativeExtra(extra);
        EChatCore.getInstance().getMessageDao().update(message);
        sendToPage("downloadProgress", message);
    }
}
