package com.mivaro.oneplayer.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for the player's file, database and network work.
 */
public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void add(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
