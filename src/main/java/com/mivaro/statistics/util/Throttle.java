package com.mivaro.statistics.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets an action under a key run at most once in the given time.
 */
public final class Throttle {

    private static final Map<String, Long> LAST_RUNS = new HashMap<String, Long>();

    private Throttle() {
    }

    public static synchronized boolean allow(String key, long intervalMillis) {
        long now = System.currentTimeMillis();
        Long last = LAST_RUNS.get(key);
        if (last != null && now - last < intervalMillis) {
            return false;
        }
        LAST_RUNS.put(key, now);
        return true;
    }
}
