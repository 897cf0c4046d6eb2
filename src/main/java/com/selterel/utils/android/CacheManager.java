package com.selterel.utils.android;

import android.util.LruCache;

/**
 * The module's memory cache of objects by key, trimmed when the system runs low on memory.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final LruCache<String, Object> memoryCache = new LruCache<>(64);

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Level 2 or more empties the cache; a lower level keeps its newer half. */
    public void trim(int level) {
        if (level >= 2) {
            memoryCache.evictAll();
        } else {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }
}
