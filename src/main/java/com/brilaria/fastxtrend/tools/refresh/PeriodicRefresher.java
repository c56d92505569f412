package com.brilaria.fastxtrend.tools.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.module.netty.SocketManager;

import app.logging.DebugLog;

/**
 * Quote watchdog of a trade screen. While running it waits REFRESH_INTERVAL_MS for news from the
 * quote socket; each quote or heartbeat restarts the wait (resetRefresh). When the wait runs out,
 * the current product is subscribed again on the socket and its last known quote is handed back
 * through onUpdate, so the screen keeps showing it. pauseRefresh stops the wait until the next
 * resetRefresh.
 */
public class PeriodicRefresher {
    public static final String TAG = "PeriodicRefresher";
    private static final long REFRESH_INTERVAL_MS = 5000L;

    public interface RefreshCallback {
        void onUpdate(Object obj);

        /**
         * The quote the screen shows now, or null while none is chosen.
         */
        Object getCurrent();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshCallback callback;
    private String symbol;
    private boolean running = false;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!running || callback == null) {
                return;
            }
            Object current = callback.getCurrent();
            if (current instanceof Optional) {
                DebugLog.debug(TAG, "no quote for " + REFRESH_INTERVAL_MS + " ms, resubscribing (" + symbol + ")");
                SocketManager.getInstance(context).sendOptional((Optional) current);
                callback.onUpdate(current);
            }
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public PeriodicRefresher(Context context) {
        this.context = context;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Setting the callback starts the wait.
     */
    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
        resetRefresh();
    }

    public void pauseRefresh() {
        running = false;
        handler.removeCallbacks(refreshTask);
    }

    public void resetRefresh() {
        handler.removeCallbacks(refreshTask);
        running = true;
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }
}
