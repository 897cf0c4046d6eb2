/*
 * Runs work off the main thread and hands follow-up work back to it. A growable pool takes
 * parallel tasks, a single-thread executor takes tasks that must run one at a time, and a
 * main-looper Handler posts back to the UI thread.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理
 */
public class ThreadHelper {
    /**
     * Core size 1, unbounded maximum and a SynchronousQueue. A submission with no idle thread
     * starts a new thread, and idle threads beyond the core one exit after 60 seconds.
     */
    private static Executor mExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    /**
     * Tasks passed to executeInSingleTask run one at a time in submission order.
     */
    private static Executor mSingleExecutor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public static void executeInSingleTask(Runnable runnable) {
        mSingleExecutor.execute(runnable);
    }

    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface ThreadTask {
        void start();
    }

    /**
     * task.start() runs on the pool, then syncTask is posted to the main thread. If start throws,
     * the post never happens.
     */
    public static void syncTask(final ThreadTask task, final Runnable syncTask) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.start();
                handler.post(syncTask);
            }
        });
    }

    public static void postDelayed(Runnable runnable, long time) {
        handler.postDelayed(runnable, time);
    }
}
