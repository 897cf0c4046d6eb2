package com.mivaro.dnscache.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Worker threads of the DNS cache.
 */
public class c {

    private static final c INSTANCE = new c();

    private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sndns");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static c a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        pool.execute(runnable);
    }
}
