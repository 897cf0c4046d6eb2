/*
 * Variant of ImageViewLoader2 that reads only from the memory and disk caches, never the network,
 * and can decode disk images to a requested size. setSize stores the width and height in fields
 * shared by every later load. Because loadFromDisk runs inside the queued task, each task uses the
 * values current when it runs, not when it was queued.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.BitmapResult;
import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 加载ImageView图片，只从本地缓存读取，可按设置的尺寸解码
 */
public class ResizedImageLoader extends ImageViewLoader2 {

    /**
     * Both start at 0, which means no resizing until setSize is called with two positive values.
     */
    private int reqWidth, reqHeight;


    public ResizedImageLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
                              NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);
    }

    /**
     * 设置请求图片的大小
     */
    public void setSize(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }


    /**
     * 从内存缓存获取图片
     */
    @Override
    public BitmapResult loadFromMemory(String url, CacheType cacheType) {
        // No fallback to loadFromOtherHost here, unlike the parent; a miss simply yields a result
        // holding null.
        Bitmap bitmap = loadFromCache(lastUrl, url, cacheType);
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    /**
     * 从本地缓存获取，宽高都大于0时按该尺寸解码
     */
    @Override
    public BitmapResult loadFromDisk(String url, CacheType cacheType) {
        // Both sizes must be positive to resize: setSize(200, 0) falls back to a full decode.
        // cacheType is ignored, so ONLY_MEMORY still reads the disk.
        Bitmap bitmap = (reqWidth > 0 && reqHeight > 0) ? diskCache.decodeBitmap(url, this.reqWidth, this.reqHeight) :
                diskCache.decodeBitmap(url);
        return new BitmapResult(bitmap, new ImageLoadedParams(-1L));
    }

    /**
     * 加载图片到ImageView.
     */
    @Override
    public void loadImage(final String url, final ImageView imageView, final OnLoadCompleteListener cbl,
                          final CacheType cacheType) {
        executeTask(imageView, new LoadTask(url, cacheType, imageView, cbl) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                BitmapResult result = loadFromDisk(url, cacheType);
                final boolean success = isResultValid(result);
                if (success) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                }
                // The result is delivered even on a miss, so the caller is told the image was not
                // found locally.
                deliverResult(result);
            }
        });
    }


}
