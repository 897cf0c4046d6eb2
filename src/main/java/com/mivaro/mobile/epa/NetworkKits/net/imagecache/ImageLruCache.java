package com.mivaro.mobile.epa.NetworkKits.net.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * A memory cache of decoded images, one per name for the process, sized to an eighth of the
 * memory that the app may use.
 */
public class ImageLruCache extends LruCache<String, Bitmap> {

    private static final Map<String, ImageLruCache> CACHES = new HashMap<String, ImageLruCache>();

    private ImageLruCache(int maxKb) {
        super(maxKb);
    }

    public static synchronized ImageLruCache findOrCreateCache(Context context, String name) {
        ImageLruCache cache = CACHES.get(name);
        if (cache == null) {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new ImageLruCache(maxKb);
            CACHES.put(name, cache);
        }
        return cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
