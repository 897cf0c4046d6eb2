/*
 * Loads bitmaps into an ImageView through a memory, disk, network chain and shows them wrapped in
 * a SuningDrawable. loadFromMemory is the synchronous lookup. loadImage queues a task on the
 * executor that tries the disk cache, then downloads and decodes, stores successful bitmaps in
 * memory, hands the result to the task, and writes the downloaded bytes to disk last. showResult
 * and deliverResult both put the bitmap on the view through setBitmapDrawable and then notify the
 * listener.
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
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 加载ImageView的图片加载器
 */
public class ImageViewLoader2 extends ImageViewLoader<BitmapResult, OnLoadCompleteListener> {


    public ImageViewLoader2(MemoryCache memoryCache, DiskLruCache diskLruCache,
                            NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);

    }

    /**
     * 从内存缓存或本机HostIp访问内存缓存两个方式获取图片
     */

    public BitmapResult loadFromMemory(String url, CacheType cacheType) {
        // Looks up the memory cache with the lastUrl field inherited from the base, then falls
        // back to loadFromOtherHost when the cached bitmap is missing or already recycled.
        Bitmap bitmap = loadFromCache(lastUrl, url, cacheType);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = loadFromOtherHost(url);
        }
        // A result is built even when both lookups return null, so callers test it with
        // isResultValid; memory results carry 0L params while disk results carry -1L.
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    /**
     * 从本地缓存获取，可通过type控制仅从内存获取（不访问存储设备）
     */
    public BitmapResult loadFromDisk(String url, CacheType cacheType) {
        // ONLY_MEMORY returns null instead of a result, so the storage device is never touched and
        // isResultValid treats the outcome as a failure.
        if (cacheType == CacheType.ONLY_MEMORY) {
            return null;
        }
        Bitmap bitmap = diskCache.getBitmap(url);
        return new BitmapResult(bitmap, new ImageLoadedParams(-1L));
    }

    /**
     * 网络获取图片
     */
    public BitmapResult loadFromNetwork(NetResult response) {
        return decodeResponse(response);
    }

    public boolean isResultValid(BitmapResult result) {
        return result != null && result.isAvailable();
    }

    /**
     * Unlike showResult, nothing is shown and the callback is skipped when the result is invalid;
     * the returned flag tells the caller which happened.
     */
    public boolean deliverResult(String url, ImageView imageView, OnLoadCompleteListener cbl, BitmapResult result) {
        final boolean success = isResultValid(result);
        if (success) {
            setBitmapDrawable(imageView, result.bitmap, url);
            if (cbl != null) {
                cbl.onLoadComplete(result.bitmap, imageView, url, result.params);
            }
        }

        return success;
    }

    @Override
    public void showResult(String url, ImageView view, OnLoadCompleteListener listener, BitmapResult result) {
        if (view != null && isResultValid(result)) {
            // The view's URL tag is checked so a late result for an older request does not
            // overwrite a newer image; in that case the listener is not called either.
            if (isDifferentUrl(view, url)) {
                //if different, has loading new, should not show current
                SuningLog.w("ImageViewResultLoader", "LoadImage: loading new one, no need set ImageDrawable.");
                return;
            }
            SuningLog.d("ImageViewResultLoader", "show bitmap: " + url);
            setBitmapDrawable(view, result.bitmap, url);
        }
        // Reached for valid results and also for invalid but non-null ones, so the listener learns
        // of failures with whatever bitmap the result holds.
        if (listener != null) {
            listener.onLoadComplete(result.bitmap, view, url, result.params);
        }
    }

    /**
     * 加载图片到ImageView.
     */
    public void loadImage(final String url, final ImageView imageView, final OnLoadCompleteListener cbl,
                          final CacheType cacheType) {
        executeTask(imageView, new LoadTask(url, cacheType, imageView, cbl) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                //load from disk
                BitmapResult result = loadFromDisk(url, cacheType);
                boolean success = isResultValid(result);
                if (success) {
                    // A disk hit is copied into the memory cache so the next loadFromMemory call
                    // finds it without decoding again.
                    putBitmapToMemory(url, result.bitmap, cacheType);
                    deliverResult(result);
                } else {
                    //load from network
                    final NetResult netResponse = download(url, cacheType);
                    result = loadFromNetwork(netResponse);
                    success = isResultValid(result);
                    if (success) {
                        putBitmapToMemory(url, result.bitmap, cacheType);
                    }
                    // Delivered whether or not decoding worked, so the listener also hears about
                    // network failures.
                    deliverResult(result);
                    // The bytes are written to disk only when they decoded into a valid bitmap,
                    // and only after delivery, so the image reaches the view without waiting for
                    // the disk write.
                    if (success) {
                        saveBytesToDisk(netResponse.data, url, cacheType);
                    }
                }
            }
        });
    }


    //把bitmap包装成SuningDrawable显示到ImageView上，bitmap无效时清空
    protected static void setBitmapDrawable(ImageView imageView, Bitmap bitmap, String url) {
        if (imageView == null) {
            return;
        }
        // A null or recycled bitmap clears the view instead of leaving stale content; drawing a
        // recycled bitmap would throw.
        if (bitmap == null || bitmap.isRecycled()) {
            imageView.setImageDrawable(null);
            return;
        }

        SuningDrawable drawable;
        drawable = new SuningDrawable(imageView.getResources(), bitmap);

        // The URL is kept on the drawable so later code can tell which image the view is showing.
        drawable.setImageUrl(url);

        imageView.setImageDrawable(drawable);
    }
}
