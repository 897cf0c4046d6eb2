package com.mivaro.statistics.task;

import com.mivaro.statistics.data.Log2;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A Runnable whose failure is logged instead of thrown. onRejected is told when a pool turned the
 * task away (see ThreadPools).
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable t) {
            Log2.logException(t);
        }
    }

    public abstract void doRun();

    public void onRejected(ThreadPoolExecutor executor) {
        Log2.warn("task rejected: " + this);
    }
}
