/*
 * Listener-only loader that reads images from the memory and disk caches without a view or network
 * access, optionally decoding disk images at a requested size. loadImage queues a task straight on
 * the executor; the task decodes from disk, copies successful bitmaps to memory and delivers the
 * result, failed or not. The size set by setSize is read when each task runs.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;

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
 * 只从本地缓存加载图片，可按设置的尺寸解码，结果回调给listener
 */
public class ResizedVoidLoader extends VoidTargetLoader {

    /**
     * Zero until setSize is called; both must be positive for a resized decode.
     */
    private int reqWidth, reqHeight;

    public ResizedVoidLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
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
        // A null last URL is passed because there is no view tag to compare against, and unlike
        // the parent there is no other-host fallback.
        Bitmap bitmap = loadFromCache((String) null, url, cacheType);
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    /**
     * 从本地缓存获取，宽高都大于0时按该尺寸解码
     */
    @Override
    public BitmapResult loadFromDisk(String url, CacheType cacheType) {
        // For example setSize(120, 80) decodes to that requested size, while setSize(120, 0)
        // decodes the full image. Unlike the parent, ONLY_MEMORY does not stop the disk read.
        Bitmap bitmap = (reqWidth > 0 && reqHeight > 0) ? diskCache.decodeBitmap(url, this.reqWidth, this.reqHeight) :
                diskCache.decodeBitmap(url);
        return new BitmapResult(bitmap, new ImageLoadedParams(-1L));
    }

    @Override
    public void loadImage(final String url, final Void target, final OnLoadCompleteListener listener,
                          final CacheType cacheType) {
        // After shutdown the listener is called at once with a null bitmap and -2L params, so it
        // must be non-null here.
        if (executor.isShutdown()) {
            listener.onLoadComplete(null, null, url, new ImageLoadedParams(-2L));
            return;
        }
        //execute load task.
        LoadTask task = new LoadTask(url, cacheType, null, listener) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                //load from disk
                BitmapResult result = loadFromDisk(url, cacheType);
                boolean success = isResultValid(result);
                if (success) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                }
                deliverResult(result);
            }
        };
        // Executed directly rather than through a view, so an earlier request is never cancelled.
        executor.execute(task);
    }

}
