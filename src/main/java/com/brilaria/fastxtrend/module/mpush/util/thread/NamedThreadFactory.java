/*
 * Creates threads named with the pool name followed by a counter that starts at 1, so a pool named
 * "push-" yields push-1, push-2 and so on. The counter is atomic, so concurrent newThread calls
 * never share a number.
 */
package com.brilaria.fastxtrend.module.mpush.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    protected final AtomicInteger threadNumber = new AtomicInteger(1);
    protected final ThreadGroup group;
    protected final String namePrefix;

    public NamedThreadFactory(final String poolName) {
        namePrefix = poolName;
        group = Thread.currentThread().getThreadGroup();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread result = createThread(namePrefix + threadNumber.getAndIncrement(), r);
        // A thread created from a daemon thread inherits daemon status, so it is reset here before
        // the thread is returned.
        if (result.isDaemon()) {
            result.setDaemon(false); // make sure we always create non daemon thread
        }
        return result;
    }

    public Thread createThread(String threadName, Runnable r) {
        return new Thread(r, threadName);
    }
}
