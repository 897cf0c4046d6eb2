package com.mivaro.dnscache.d;

import android.text.TextUtils;

import com.mivaro.dnscache.DnsCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves hosts into the cache in the background, one query per host at a time, and tells the
 * state of each host's query.
 */
public class BackgroundResolver {

    public static final int STATE_NONE = 1000;
    public static final int STATE_RUNNING = 1001;
    public static final int STATE_DONE = 1002;
    public static final int STATE_QUEUED = 1003;
    public static final int STATE_FAILED = 1004;

    private static final BackgroundResolver INSTANCE = new BackgroundResolver();

    private final ConcurrentHashMap<String, Integer> states = new ConcurrentHashMap<String, Integer>();

    public static BackgroundResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Starts resolving the host unless a query for it is already queued or running.
     */
    public void resolveAsync(final String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (states) {
            int state = getState(host);
            if (state == STATE_QUEUED || state == STATE_RUNNING) {
                return;
            }
            states.put(host, STATE_QUEUED);
        }
        com.mivaro.dnscache.e.DnsExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                states.put(host, STATE_RUNNING);
                boolean resolved = false;
                try {
                    resolved = DnsCache.getInstance().resolve(host);
                } finally {
                    states.put(host, resolved ? STATE_DONE : STATE_FAILED);
                }
            }
        });
    }

    public int getState(String host) {
        Integer state = host == null ? null : states.get(host);
        return state == null ? STATE_NONE : state;
    }
}
