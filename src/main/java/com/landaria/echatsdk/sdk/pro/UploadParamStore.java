/*
 * Holds upload limits in the multi-process preference file, plus a bounded queue of local
 * messages. Reads and writes go through getPrefs with synchronous commits, hence the worker-thread
 * annotations. Messages are queued only in the chat process and taken out with pollMessage.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;

import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.model.local.LocalMsg;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class UploadParamStore {

    public static final String LOG_TAG = "EChat_UPParam";

    /**
     * Holds at most 512 messages; put blocks while it is full.
     */
    public BlockingQueue<LocalMsg> msgQueue = new ArrayBlockingQueue<>(512);

    public static final String KEY_FILE_SIZE = "kv_upload_file_size";

    public static final String KEY_FILE_TYPE = "kv_upload_file_type";

    public static final String KEY_FILE_SERVERS = "kv_upload_file_servers";

    public static final String KEY_FILE_SERVERS_TYPE = "kv_upload_file_servers_type";

    public static UploadParamStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * The holder class delays creating the instance until getInstance is first called, and
         * class initialisation makes that creation happen once.
         */
        public static final UploadParamStore INSTANCE = new UploadParamStore();

        public static UploadParamStore getInstance() {
            return INSTANCE;
        }
    }

    @androidx.annotation.WorkerThread
    public Long getFileSize() {
        // When nothing is stored the default is 1024 * 1024 * 5 = 5242880.
        return getPrefs().getLong(KEY_FILE_SIZE, 1024 * 1024 * 5); // 默认5M
    }

    @androidx.annotation.WorkerThread
    public UploadParamStore setFileSize(Long size) {
        // Null and 0 are ignored, leaving the stored or default value in place.
        if (size == null || size == 0) {
            return this;
        }
        getPrefs().edit().putLong(KEY_FILE_SIZE, size).commit();
        return this;
    }

    @androidx.annotation.WorkerThread
    public String getFileType() {
        return getPrefs().getString(KEY_FILE_TYPE, "");
    }

    @androidx.annotation.WorkerThread
    public UploadParamStore setFileType(String type) {
        if (TextUtils.isEmpty(type)) {
            return this;
        }
        getPrefs().edit().putString(KEY_FILE_TYPE, type).commit();
        return this;
    }


    public UploadParamStore enqueueMessage(LocalMsg msg) {
        // In any other process the message is dropped without notice.
        if (EChatCoreUtils.isChatProcess()) {
            try {
                msgQueue.put(msg);
            } catch (InterruptedException e) {
                LogUtils.eTag(LOG_TAG, e);
                // The interrupt flag is restored. Then offer tries once more without blocking and
                // drops the message if the queue is still full.
                Thread.currentThread().interrupt();
                msgQueue.offer(msg);
            }
        }
        return this;
    }

    public final MultiProcessSharedPreferences getPrefs() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public LocalMsg pollMessage() {
        // Returns null when the queue is empty.
        return msgQueue.poll();
    }

    public int getQueueSize() {
        return msgQueue.size();
    }

}
