package com.mivaro.dnscache.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Worker threads of the DNS cache.
 */
public class DnsExecutor {

    private static final DnsExecutor INSTANCE = new DnsExecutor();

    private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sndns");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static DnsExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
