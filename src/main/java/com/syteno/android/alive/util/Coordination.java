/*
 * A one-shot gate shared through a single instance: threads calling waitFor block until a thread
 * calls release. After that the gate stays open, and later waitFor calls return at once. The flag
 * is read and written under the same lock.
 */
package com.syteno.android.alive.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Coordination {
    private static Coordination instance = new Coordination();

    private boolean released;

    private Coordination() {
    }

    public static Coordination getInstance() {
        return instance;
    }

    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    public void release() {
        lock.lock();
        try {
            released = true;
            // signalAll wakes every waiter, and each one then rechecks the flag in its loop, which
            // also covers spurious wakeups.
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void waitFor() {
        lock.lock();
        try {
            while (!released) {
                condition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            while (!released) {
                condition.awaitUninterruptibly();
            }
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }
}
