/*
 * Keeps downloaded bitmaps in memory for Volley's ImageLoader, keyed by URL, and evicts the least
 * recently used entries once their total byte size passes 10 MiB.
 */
package com.mivaro.mobile.paysdk.pay.common.imageload;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 按位图字节数计算容量的图片内存缓存
 */

public class BitmapLruCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> bitmaps;

    public BitmapLruCache() {
        bitmaps = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return entrySize(key, value);
            }

            protected int entrySize(String key, Bitmap bitmap) {
                // Size is row bytes times height: a 1080x1920 ARGB_8888 bitmap counts 4320 × 1920
                // = 8,294,400 bytes, so only one fits in the 10,485,760-byte limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

        };
    }


    @Override
    public Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);

    }
}
