package com.brilaria.fastxtrend.module.usermobclick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Polls the tracking-point list. For each point the server confirms, it logs that point's key as
 * an analytics event.
 */
public class BuriedPointManager {

    static String TAG = "b";
    public static boolean enabled = false;
    /**
     * 60000 ms, so while enabled the next list load is scheduled about one minute after each
     * response.
     */
    static long intervalMillis = 60000;

    public static final int MSG_LOAD = 1118481;
    public static final int MSG_RELOAD = 1118482;

    static long lastLoadTime = -1;

    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                    // MSG_LOAD ends the cycle once stop has cleared enabled. MSG_RELOAD loads
                    // regardless of it.
                    if (enabled) {
                        loadBuriedPoints();
                    }
                    break;
                case MSG_RELOAD:
                    loadBuriedPoints();
                    break;
            }
        }
    };

    public static void reportBuriedPoints(List<BuriedPoint> buriedPoints) {
        if (buriedPoints == null || buriedPoints.isEmpty()) return;
        for (final BuriedPoint buriedPoint : buriedPoints) {
            // Points without an id or key are skipped, since the id is needed for confirmation and
            // the key names the event.
            if (buriedPoint == null || buriedPoint.getId() == null || !StringUtils2.isNotEmpty(buriedPoint.getKey()))
                continue;
            Map<String, String> params = new HashMap<>();
            params.put("orderId", "" + buriedPoint.getId());
            HttpRequests.enqueue("/news/api/startup/fbs/bp/confirm", params, new HttpCallback<String>() {
                @Override
                public void handleResponse(HttpResult<String> result) {
                    // The event is logged only after the confirm call succeeds. A failed confirm
                    // drops that point without logging.
                    if (result.isSuccess()) {
                        DebugLog.debug(TAG, "开始埋点");
                        Bundle bundle = new Bundle();
                        if (StringUtils2.isNotEmpty(buriedPoint.getValue())) {
                            // If value is not a number, the event is still logged with an empty
                            // bundle, because the exception comes before currency is added.
                            try {
                                bundle.putDouble("value", Double.parseDouble(buriedPoint.getValue()));
                                bundle.putString("currency", "USD");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        AnalyticsTracker.logFirebaseEvent(BaseActivity.getTopActivity(), buriedPoint.getKey(), bundle);
                    }
                }
            });

        }
    }

    public static void loadBuriedPoints() {
        DebugLog.debug(TAG, "loadDanMu");
        HttpRequests.enqueue("/news/api/startup/fbs/bp/list", null, new HttpCallback<List<BuriedPoint>>() {
            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }

            @Override
            public void handleResponse(HttpResult<List<BuriedPoint>> result) {
                DebugLog.debug(TAG, "loadDanMu response ====" + result.toString());
                if (result.isSuccess()) {
                    List<BuriedPoint> list = result.getData();
                    if (null != list) {
                        reportBuriedPoints(list);
                    }
                }

                // Rescheduling follows every response, successful or not, so a failed load does
                // not end polling.
                if (enabled) {
                    handler.sendEmptyMessageDelayed(MSG_LOAD, intervalMillis);
                }
            }
        });
    }


    public static void start() {
        enabled = true;
        loadBuriedPoints();
    }

    public static void stop() {
        enabled = false;
        // Clears only pending MSG_LOAD. A request already in flight still completes and reports,
        // but does not reschedule because enabled is now false.
        handler.removeMessages(MSG_LOAD);
    }
}
