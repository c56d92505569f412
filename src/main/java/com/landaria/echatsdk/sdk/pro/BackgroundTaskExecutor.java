/*
 * Runs a caller-supplied task on the IO thread pool from the Blankj ThreadUtils library and passes
 * its result to an optional callback. Failures are only logged, and cancellation does nothing.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

public abstract class BackgroundTaskExecutor {

    /**
     * Fire-and-forget form: the result is discarded because no callback is passed.
     */
    public void execute(BackgroundTask background) {
        execute(background, null);
    }

    public <T> void execute(BackgroundTask<T> task, TaskCallback<T> callback) {
        // A null task is ignored silently, so no work is scheduled and no callback fires.
        if (task == null) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<T>() {
            @Override
            public T doInBackground() throws Throwable {
                return task.run();
            }

            @Override
            public void onSuccess(T result) {
                // A null callback is allowed, and the computed result is then dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A thrown task error is logged under the core tag and does not reach the
                // callback.
                LogUtils.eTag("EChat_Core", t);
            }
        });
    }

    public interface BackgroundTask<T> {
        T run();
    }

    public interface TaskCallback<T> {
        void onResult(T t);
    }

}
