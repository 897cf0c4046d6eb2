/*
 * An LruCache of byte arrays keyed by string that measures each entry in whole kilobytes, so the
 * constructor's maxSize is a budget in KB; every removal goes through an overridable logging hook.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.util.LruCache;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class ByteArrayCache extends LruCache<String, byte[]> {

    public ByteArrayCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, byte[] oldValue, byte[] newValue) {
        logEntryRemoved(evicted, key, oldValue, newValue);
    }

    protected void logEntryRemoved(boolean evicted, String key, byte[] oldValue, byte[] newValue) {
        SuningLog.d("SuningByteArrayCache", "entryRemoved : " + key);
    }

    @Override
    protected int sizeOf(String key, byte[] value) {
        return computeSize(key, value);
    }

    // 以KB计算大小
    protected int computeSize(String key, byte[] value) {
        if (value == null) {
            return 0;
        }

        // Integer division rounds down: 2560 bytes count as 2 KB and a 1023-byte array counts as
        // 0, so arrays under 1 KB never count against maxSize.
        return value.length / 1024;
    }

    /**
     * Empty Cache
     */
    protected void clearCache() {
        evictAll();
    }
}
