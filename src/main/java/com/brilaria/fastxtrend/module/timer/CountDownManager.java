/*
 * Tracks the countdowns of many views in two indexes: one CountDownTask per tick interval, shared
 * by every view counting at that interval, and a map from each view's hash code to the task it is
 * bound to. startCountDown gets or creates the task for the interval, binds the view to it
 * (unbinding it from any other task) and then starts the view's countdown on that task.
 * cancelView, cancelInterval and cancelAll undo these bindings. Both maps are created lazily on
 * first use, and they are changed only while this manager's lock is held.
 */
package com.brilaria.fastxtrend.module.timer;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountDownManager {
    private static final String TAG_MANAGER = "CountDownTask";

    /**
     * Keyed by ViewAware.viewHashCode() and holds at most one task per view, so a view counts down
     * at a single interval at a time.
     */
    private volatile SparseArray<CountDownTask> timersByView;

    private volatile Map<Long, CountDownTask> timersByInterval;

    /**
     * Binds view to timers, replacing any earlier binding. It returns the previously bound task,
     * or the same task when it was already bound. The field is created with double-checked
     * locking, which relies on it being volatile.
     */
    private CountDownTask attachTask(View view, CountDownTask timers) {
        if (timersByView == null) {
            synchronized (this) {
                if (timersByView == null) {
                    timersByView = new SparseArray<>();
                }
            }
        }

        ViewAware viewAware = new ViewAware(view);
        int key = viewAware.viewHashCode();
        synchronized (this) {
            CountDownTask old = timersByView.get(key);
            if (old == timers) {
                return old;
            }
            // Unbinding from the old task stops that task from ticking the view. For example, a
            // view moved from a 1000 ms to a 500 ms interval then gets callbacks only from the new
            // task.
            if (old != null) {
                old.removeView(view);
            }
            // SparseArray.append replaces the value when the key already exists, so this
            // overwrites the old binding.
            timersByView.append(key, timers);
            return old;
        }
    }

    private CountDownTask detachView(View view) {
        ViewAware viewAware = new ViewAware(view);
        int key = viewAware.viewHashCode();
        CountDownTask timers = null;
        if (timersByView != null) {
            synchronized (this) {
                timers = timersByView.get(key);
                if (timers != null) {
                    timersByView.remove(key);
                }
            }
        }
        return timers;
    }

    /**
     * cancel all tasks.
     */
    public void cancelAll() {

        if (timersByInterval != null) {
            synchronized (this) {
                // Timers are stopped before the map is cleared, so no dropped task keeps calling
                // listeners.
                for (CountDownTask timers : timersByInterval.values()) {
                    if (timers != null) {
                        timers.cancel();
                    }
                }
                timersByInterval.clear();
            }
        }

        if (timersByView != null) {
            synchronized (this) {
                timersByView.clear();
            }
        }
    }

    /**
     * cancel a task of interval.
     *
     * @param countDownInterval a interval value.
     */
    protected void cancelInterval(long countDownInterval) {
        CountDownTask task = removeInterval(countDownInterval);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * cancel a task of view
     */
    public void cancelView(View view) {
        CountDownTask task = detachView(view);
        boolean viewsIsEmpty = false;
        if (timersByView != null) {
            synchronized (this) {
                viewsIsEmpty = timersByView.size() == 0;
            }
        }
        // When the view was the last bound one, every task is stopped, not just this view's entry.
        // task.removeView is then skipped because cancel already clears all views of each task.
        if (viewsIsEmpty) {
            cancelAll();
        } else if (task != null) {
            task.removeView(view);
        }
    }

    protected CountDownTask obtainTask(long countDownInterval, boolean allowCreate) {
        // A lookup without creation returns null when no task exists for the interval, including
        // before the map has ever been created.
        if (!allowCreate) {
            if (timersByInterval != null) {
                return timersByInterval.get(countDownInterval);
            } else {
                return null;
            }
        }
        if (timersByInterval == null) {
            synchronized (this) {
                if (timersByInterval == null) {
                    // LinkedHashMap keeps creation order, which getTasks follows.
                    timersByInterval = Collections.synchronizedMap(new LinkedHashMap<Long, CountDownTask>());
                }
            }
        }
        CountDownTask timers;
        synchronized (this) {
            timers = timersByInterval.get(countDownInterval);
            if (timers == null) {
                timers = new CountDownTask(countDownInterval);
                timersByInterval.put(countDownInterval, timers);
            }
        }
        return timers;
    }

    /**
     * get all tasks
     */
    public List<CountDownTask> getTasks() {
        // Stays null when no tasks exist, so callers get null rather than an empty list.
        List<CountDownTask> list = null;
        if (timersByInterval != null) {
            synchronized (this) {
                for (CountDownTask timers : timersByInterval.values()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(timers);
                }
            }
        }
        return list;
    }

    protected CountDownTask removeInterval(long countDownInterval) {
        if (timersByInterval != null) {
            synchronized (this) {
                return timersByInterval.remove(countDownInterval);
            }
        }
        return null;
    }

    public CountDownManager startCountDown(View view, long countDownMillis, long countDownInterval, CountDownTask.CountDownListener listener) {
        // Creates the task on first use of this interval; later calls with the same interval share
        // it.
        CountDownTask countDownTask = obtainTask(countDownInterval, true);
        attachTask(view, countDownTask);
        countDownTask.startFor(view, countDownMillis, listener);
        return this;
    }

    public static CountDownManager newInstance() {
        return new CountDownManager();
    }

    /**
     * 返回自系统启动到现在的毫秒数， 包含设备的深度睡眠时间。  不随系统时间的修改而改变
     */
    public static long currentElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    public CountDownTask getTask(long countDownInterval) {
        return obtainTask(countDownInterval, false);
    }

}
