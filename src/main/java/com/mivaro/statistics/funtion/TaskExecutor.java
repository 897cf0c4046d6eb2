package com.mivaro.statistics.funtion;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of two daemon threads for the agent's tasks; with a keep-alive its idle threads end
 * after that time.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    public TaskExecutor(long keepAlive, TimeUnit unit, BlockingQueue<Runnable> queue) {
        super(2, 2, keepAlive > 0 ? keepAlive : 1L, keepAlive > 0 ? unit : TimeUnit.SECONDS, queue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "cloudytrace-task");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        if (keepAlive > 0) {
            allowCoreThreadTimeOut(true);
        }
    }
}
