package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps and of raw image bytes (GIFs), each bounded to the given size in KB and
 * evicting the least recently used entries.
 */
public class MemoryCache {
    private final LruCache<String, Bitmap> mBitmaps;
    private final ByteArrayCache mBytes;

    /** @param maxSizeKb size of each of the two caches, in KB */
    public MemoryCache(int maxSizeKb) {
        mBitmaps = new LruCache<String, Bitmap>(Math.max(1, maxSizeKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value == null ? 0 : value.getByteCount() / 1024;
            }
        };
        mBytes = new ByteArrayCache(Math.max(1, maxSizeKb));
    }

    /** The entry as stored, recycled or not. */
    public Bitmap get(String key) {
        return key == null ? null : mBitmaps.get(key);
    }

    /** The bitmap stored under key, or null when there is none or it was recycled (the entry is then dropped). */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mBitmaps.remove(key);
            return null;
        }
        return bitmap;
    }

    /** The bitmap for key as {@link #getBitmap(String)}; url is the address the target showed before. */
    public Bitmap getBitmapForUrl(String url, String key) {
        return getBitmap(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mBitmaps.put(key, bitmap);
        }
    }

    public byte[] getBytes(String key) {
        return key == null ? null : mBytes.get(key);
    }

    public void putBytes(String key, byte[] data) {
        if (key != null && data != null) {
            mBytes.put(key, data);
        }
    }

    public void remove(String key) {
        if (key != null) {
            mBitmaps.remove(key);
            mBytes.remove(key);
        }
    }

    public void clear() {
        mBitmaps.evictAll();
        mBytes.clearCache();
    }

    public void clearCache() {
        clear();
    }
}
