/*
 * Creates HTTP requests with fixed defaults and lazily owns one thread pool, which release
 * destroys.
 */
package com.baidu.ar.http;

import com.baidu.ar.HttpClientContract;
import com.baidu.ar.HttpMethodType;
import com.baidu.ar.HttpRequestImpl;
import com.baidu.ar.ThreadPoolExecutor2;
import com.baidu.ar.ihttp.IHttpRequest;

/**
 * HTTP请求处理
 *
 */
public class HttpClientImpl implements HttpClientContract {

    /**
     * Declared volatile so the double-checked creation in getExecutor publishes a fully built pool
     * to other threads.
     */
    private volatile ThreadPoolExecutor2 executor;

    @Override
    public IHttpRequest createRequest() {
        IHttpRequest request = new HttpRequestImpl(this);
        request.setMethod(HttpMethodType.DEFAULT_METHOD);
        // Connections time out after 2 seconds and reads after 30 seconds, with caching off.
        request.setConnectionTimeout(2000);
        request.setReadTimeout(30000);
        request.setUseCache(false);
        request.setCharset(HttpMethodType.DEFAULT_CHARSET);

        return request;
    }

    @Override
    public void release() {
        // Destroys the pool and clears it, so a later getExecutor call builds a new one.
        if (executor != null) {
            executor.destroy();
            executor = null;
        }
    }

    public ThreadPoolExecutor2 getExecutor() {
        // Double-checked locking: the lock is taken only while no pool exists, and the second
        // check stops two threads from each creating one.
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor2(2, 5, 1000, 60L);
                }
            }
        }

        return executor;
    }
}
