/*
 * Loader with no view target that delivers bitmaps only to an OnLoadCompleteListener.
 * checkListener screens the request, loadFromMemory offers a synchronous lookup with an other-host
 * fallback, and loadImage queues a task that tries the disk cache, then downloads and decodes. The
 * task caches successful bitmaps in memory, delivers the result and finally saves the downloaded
 * bytes to disk. Subclasses reuse this setup with narrower load tasks.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.BitmapResult;
import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 没有View载体的图片加载器，结果只回调给listener
 */
public class VoidTargetLoader extends BaseLoader<Void, BitmapResult, OnLoadCompleteListener> {

    public VoidTargetLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
                            NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);
    }

    /**
     * Void载体上不记录任务，总是返回null
     */
    @Override
    protected Runnable newLoadTask(Void target) {
        // With no view to hold a task, there is nothing to cancel when a new request arrives.
        return null;
    }

    /**
     * 网络获取图片
     */
    public BitmapResult loadFromNetwork(NetResult response) {
        return decodeResponse(response);
    }

    /**
     * 检查监听器的有效性.
     */
    public boolean checkListener(String url, Void target, OnLoadCompleteListener listener) {

        // A null listener ends the request silently because there is nowhere to report; an empty
        // URL is reported to the listener with a null bitmap and -2L params.
        if (listener == null) {
            return false;
        } else if (TextUtils.isEmpty(url)) {
            listener.onLoadComplete(null, null, url,
                    new ImageLoadedParams(-2L));
            return false;
        }

        return true;
    }

    /**
     * 从内存缓存或本机HostIp访问内存缓存两个方式获取图片
     */
    public BitmapResult loadFromMemory(String url, CacheType cacheType) {
        // null is passed as the last URL because no view records one.
        Bitmap bitmap = loadFromCache((String) null, url, cacheType);

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = loadFromOtherHost(url);
        }
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    /**
     * 从本地缓存获取
     */
    public BitmapResult loadFromDisk(String url, CacheType cacheType) {

        // ONLY_MEMORY yields null rather than a result, so the disk is not read and the load task
        // falls through to download.
        if (cacheType == CacheType.ONLY_MEMORY) {
            return null;
        }

        Bitmap bitmap = diskCache.getBitmap(url);
        return new BitmapResult(bitmap, new ImageLoadedParams(-1L));
    }

    public boolean isResultValid(BitmapResult result) {
        return result != null && result.isAvailable();
    }

    /**
     * The listener is dereferenced without a check, so callers must pass a non-null one; invalid
     * results are not reported here.
     */
    public boolean deliverResult(String url, Void target, OnLoadCompleteListener listener, BitmapResult result) {
        final boolean success = isResultValid(result);
        if (success) {
            listener.onLoadComplete(result.bitmap, null, url, result.params);
        }
        return success;
    }

    @Override
    public void showResult(String url, Void target, OnLoadCompleteListener listener, BitmapResult result) {
        // Called for invalid results too, so the listener hears about failures; here a null
        // listener is tolerated.
        if (listener != null) {
            listener.onLoadComplete(result.bitmap, null, url, result.params);
        }
    }

    public void loadImage(final String url, Void target, final OnLoadCompleteListener listener, final CacheType cacheType) {
        // After shutdown the listener is called at once with -2L params, the same params
        // checkListener uses for an empty URL.
        if (executor.isShutdown()) {
            listener.onLoadComplete(null, null, url, new ImageLoadedParams(-2L));
            return;
        }
        //execute load task.加载图片的Task逻辑
        //在线程池中读取图片数据Bitmap，并通过deliverResult(result)回调给listener
        LoadTask task = new LoadTask(url, cacheType, null, listener) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                // load from disk
                BitmapResult result = loadFromDisk(url, cacheType);
                boolean success = isResultValid(result);
                if (success) {
                    // A disk hit is copied to memory before delivery, so a later loadFromMemory
                    // finds it.
                    putBitmapToMemory(url, result.bitmap, cacheType);
                    deliverResult(result);
                } else {
                    // load from network
                    final NetResult netResponse = download(url, cacheType);
                    result = loadFromNetwork(netResponse);
                    success = isResultValid(result);
                    if (success) {
                        putBitmapToMemory(url, result.bitmap, cacheType);
                    }
                    // Delivered even when the network result did not decode.
                    deliverResult(result);
                    // Bytes are saved only after a valid decode and after delivery, so bytes that
                    // failed to decode never reach the disk cache.
                    if (success) {
                        saveBytesToDisk(netResponse.data, url, cacheType);
                    }
                }
            }
        };
        executor.execute(task);
    }

}
