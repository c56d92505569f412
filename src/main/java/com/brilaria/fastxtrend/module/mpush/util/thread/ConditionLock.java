package com.brilaria.fastxtrend.module.mpush.util.thread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Simple wrapper around Condition
 */
public final class ConditionLock {
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    /**
     * Waits for a call to {@link #signal()} or {@link #signalAll()}, taking and releasing the lock around
     * {@link Condition#await()}.
     * 
     * @return true if the wait was interrupted, false otherwise.
     */
    public boolean await() {
        lock.lock();
        try {
            // wait forever for a signal or interruption
            condition.await();
        } catch (InterruptedException ignored) {
            // The exception clears the thread's interrupt status, so this return value is the only
            // report of the interrupt.
            return true;
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * Returns true only if interrupted. A timeout and a signal both return false, so callers
     * cannot tell them apart. The time left from awaitNanos is discarded.
     */
    public boolean awaitMillis(long ms) {
        lock.lock();
        try {
            // wait up to ms milliseconds for a signal or interruption
            condition.awaitNanos(TimeUnit.MILLISECONDS.toNanos(ms));
        } catch (InterruptedException ignored) {
            return true;
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * Takes the lock itself, because Condition.signalAll requires the calling thread to hold the
     * lock.
     */
    public void signalAllLocked() {
        lock.lock();
        condition.signalAll();
        lock.unlock();
    }

    
    public Condition getCondition() {
        return condition;
    }

    
    public ReentrantLock getLock() {
        return lock;
    }

    
    public void lock() {
        lock.lock();
    }

    
    /**
     * Unlike signalAllLocked, the caller must already hold the lock through lock(). Otherwise
     * ReentrantLock's condition throws IllegalMonitorStateException.
     */
    public void signal() {
        condition.signal();
    }

    
    public void signalAll() {
        condition.signalAll();
    }

    
    public void unlock() {
        lock.unlock();
    }

}
