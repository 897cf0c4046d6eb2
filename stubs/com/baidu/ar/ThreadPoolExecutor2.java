/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A thread pool with a bounded queue; destroy() stops it and drops what is queued. */
public class ThreadPoolExecutor2 extends ThreadPoolExecutor {

    public ThreadPoolExecutor2(int corePoolSize, int maximumPoolSize, int queueCapacity, long keepAliveSeconds) {
        super(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueCapacity));
    }

    public void destroy() {
        shutdownNow();
    }
}
