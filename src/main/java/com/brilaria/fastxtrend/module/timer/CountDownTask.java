/*
 * Runs one Android CountDownTimer at a fixed tick interval and fans each tick out to every
 * registered view, each with its own end time, kept in a SparseArray keyed by the view's hash
 * code. On each tick every entry is checked against SystemClock.elapsedRealtime(). Entries within
 * one interval of their end get onFinish2 and are removed; the rest get onTick2 with the time
 * left. The single timer is kept running until the latest end time seen so far, and when it
 * finishes all remaining entries are finished and cleared. Views are held weakly, and a listener
 * is only called while its view is still reachable.
 */
package com.brilaria.fastxtrend.module.timer;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CountDownTask {
    private static final String TAG_TASK = "CountDownTimers";

    private final long tickInterval;

    private CountDownTimer timer;

    private SparseArray<CountDownInfo> infos;

    /**
     * The latest end time any started timer runs to; a new view replaces the timer only when its
     * end is later.
     */
    private long finishTime;

    CountDownTask(long countDownInterval) {
        super();
        tickInterval = countDownInterval;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called when the timer runs out. Every remaining entry gets onFinish2 whatever its own end
     * time, then all entries are dropped.
     */
    private void notifyAllFinished() {
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                notifyInfoFinished(infos.valueAt(i));
            }
            clearInfos();
        }
    }

    private void notifyInfoFinished(CountDownInfo info) {
        ViewAware aware = info.viewAware;
        int hashcode = aware.viewHashCode();
        final View view = aware.getView();
        CountDownListener listener = info.listener;
        if (view != null && listener != null) {
            listener.onFinish2(view);
        }
    }

    private void dispatchTick(long millisUntilFinished) {
        if (infos != null) {
            // Finished entries are collected first and removed after the loop, so the SparseArray
            // is not changed while it is being indexed.
            List<CountDownInfo> offsets = new ArrayList<>();
            final long ceilMillis = SystemClock.elapsedRealtime();
            for (int i = 0; i < infos.size(); i++) {
                CountDownInfo info = infos.valueAt(i);
                boolean isNotifyFinished = tryFinish(info, ceilMillis);
                if (isNotifyFinished) {
                    offsets.add(info);
                }
            }
            if (!offsets.isEmpty()) {
                for (CountDownInfo info : offsets) {
                    int keyCode = info.viewAware.viewHashCode();
                    // Removes the entry only if it is still the one stored, so an entry put under
                    // the same key during the callbacks is kept.
                    if (infos.get(keyCode) == info) {
                        infos.remove(keyCode);
                    }
                }
            }
        }
    }

    private void notifyTick(CountDownInfo info, long ceilMillis) {
        long millisUntilFinished = info.endMillis;
        CountDownListener listener = info.listener;
        View view = info.viewAware.getView();
        // Nothing is sent once the end has passed.
        if (millisUntilFinished > ceilMillis) {
            if (view != null && listener != null) {
                listener.onTick2(view, millisUntilFinished - ceilMillis);
            }
        }
    }

    /**
     * @param info        倒计时的信息对象
     * @param ceilMillis 当前系统时间，包括设备睡眠时间
     */
    private boolean tryFinish(CountDownInfo info, long ceilMillis) {
        long millisUntilFinished = info.endMillis;
        boolean isNotifyFinished = false;
        // An entry is finished one interval early. With interval 1000 and end 5999, at now 5100
        // only 899 ms remain, which is ≤ 1000, so onFinish2 fires instead of a last onTick2. At
        // now 4000, 1999 ms remain and onTick2 gets 1999.
        if (millisUntilFinished <= ceilMillis || millisUntilFinished - ceilMillis <= tickInterval) {//可以完成了，时间到了
            isNotifyFinished = true;
        }
        if (isNotifyFinished) {//notify finished
            notifyInfoFinished(info);
        } else {//notify tick
            notifyTick(info, ceilMillis);
        }
        return isNotifyFinished;
    }

    private void ensureInfos() {
        if (infos == null) {
            infos = new SparseArray<>();
        }
    }

    private void clearInfos() {
        if (infos != null) {
            infos.clear();
            infos = null;
        }
    }

    /**
     * cancel countdown，all resources will be released.
     */
    protected void cancel() {
        // Listeners get no onFinish2 on cancel; entries are simply dropped.
        clearInfos();
        cancelTimer();
    }

    /**
     * remove a view.
     */
    protected void removeView(View view) {
        ViewAware viewAware = new ViewAware(view);
        int hashcode = viewAware.viewHashCode();
        if (infos != null) {
            CountDownInfo countDownInfo = infos.get(hashcode);
            if (countDownInfo != null) {
                infos.remove(hashcode);
            }
        }
    }

    protected void startFor(View view, long countDownMillis, CountDownListener listener) {
        ViewAware aware = new ViewAware(view);
        // The end value is compared with SystemClock.elapsedRealtime() below, so countDownMillis
        // is read on that same clock.
        long ceilMillis = computeEndTime(countDownMillis);
        CountDownInfo info = new CountDownInfo(aware, ceilMillis, listener);
        ensureInfos();
        final long currentCeilMillis = SystemClock.elapsedRealtime();
        int hashcode = aware.viewHashCode();
        // A countdown already within one interval of its end is finished at once and never stored,
        // and any earlier entry for the same view is dropped.
        boolean isNotifyFinished = tryFinish(info, currentCeilMillis);
        if (isNotifyFinished) {
            infos.remove(hashcode);
            return;
        }
        // append replaces an earlier entry for the same view, so restarting a view's countdown
        // keeps only the new end time.
        infos.append(hashcode, info);
        long firstCountDownMillis = ceilMillis - currentCeilMillis;
        //re-create timer
        if (firstCountDownMillis <= 0) {
            return;
        }
        //更新最后一个时间要大于之前的
        if (ceilMillis > finishTime) {
            finishTime = ceilMillis;
        } else {
            // When an earlier-started timer already runs at least this long, it keeps running and
            // will tick this entry too.
            return;
        }
        // The old timer is cancelled before a longer one replaces it, so entries are ticked by one
        // timer only.
        cancelTimer();
        timer = new CountDownTimer(firstCountDownMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                dispatchTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                notifyAllFinished();
            }
        };
        timer.start();
    }

    private long computeEndTime(long countDownMillis) {
        // Example: 5000 with interval 1000 gives 5999.
        long endTime = countDownMillis + tickInterval - 1;
        return endTime;
    }

    public long getInterval() {
        return tickInterval;
    }

    public long getFinishTime() {
        return finishTime;
    }

    /**
     * Per-view countdown state: a weak handle to the view, the end time on the elapsedRealtime
     * clock, and the listener.
     */
    private static class CountDownInfo {
        ViewAware viewAware;
        long endMillis;
        CountDownListener listener;

        public CountDownInfo(ViewAware viewAware, long endMillis, CountDownListener listener) {
            this.viewAware = viewAware;
            this.endMillis = endMillis;
            this.listener = listener;
        }
    }

    /**
     * 倒计时的监听器
     */
    public interface CountDownListener {
        /**
         * 每过countDownInterval毫秒会回调一次onTick()
         *
         * @param millisUntilFinished 距离倒计时结束的毫秒数
         */
        public void onTick2(View view, long millisUntilFinished);

        /**
         * 倒计时结束调用
         */
        public void onFinish2(View view);
    }
}
