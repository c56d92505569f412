package com.brilaria.fastxtrend.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the app: one for network and disk work (IO), one for other background work.
 */
public class AppExecutors {
    private static final int BACKGROUND_THREADS = 3;

    private static volatile AppExecutors instance;

    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(BACKGROUND_THREADS);

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    /**
     * The pool for general background work.
     */
    public ExecutorService getExecutor() {
        return backgroundExecutor;
    }

    public void execute(Runnable task) {
        backgroundExecutor.execute(task);
    }
}
