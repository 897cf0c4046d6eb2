package com.mivaro.mobile.epa.kits.toolbox;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The kits' pool for background work: up to four threads, idle ones end after 30 s.
 */
public class CustomThreadPoolManager {

    private static final CustomThreadPoolManager INSTANCE = new CustomThreadPoolManager();

    private final ExecutorService mExecutor;

    private CustomThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "epa-kits-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static CustomThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
