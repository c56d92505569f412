package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A started service that works through its queue on one worker thread, then stops itself. The
 * chat page hears of the work through {@link #sendToPage}.
 */
abstract class EChatQueueService extends Service {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Takes every queued item off the queue and handles it; runs on the worker thread. */
    abstract void drainQueue();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            drainQueue();
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    /** Hands the page functionName with value (as JSON). */
    static void sendToPage(String functionName, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("functionName", functionName);
        params.put("value", value);
        UiMessageUtils.getInstance().send(EChatConstants.HANDLE_UPLOAD_SERVICE_MESSAGE, GsonUtils.toJson(params));
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
