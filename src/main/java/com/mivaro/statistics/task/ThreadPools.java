package com.mivaro.statistics.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The agent's threads: a small pool for sending (a full queue hands the task back to its
 * onRejected) and a scheduler for the periodic tasks.
 */
public final class ThreadPools {

    private static ThreadPoolExecutor executor;
    private static ScheduledExecutorService scheduler;

    private ThreadPools() {
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(2, 4, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(200),
                    factory("statistics:send"), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                    if (r instanceof SafeRunnable) {
                        ((SafeRunnable) r).onRejected(e);
                    }
                }
            });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1, factory("statistics:schedule"));
        }
        return scheduler;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
