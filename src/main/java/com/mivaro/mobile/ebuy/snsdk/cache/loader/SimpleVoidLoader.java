/*
 * Listener-only loader that reads images from the disk cache without a view and never downloads; a
 * successful decode is copied into the memory cache and every outcome is delivered to the
 * listener. When the executor is shut down, the listener is called at once with a null bitmap and
 * -2L params instead.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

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
 * 只从本地缓存加载图片，结果回调给listener
 */
public class SimpleVoidLoader extends VoidTargetLoader {


    public SimpleVoidLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
                            NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);
    }

    @Override
    public void loadImage(final String url, Void target, final OnLoadCompleteListener listener, final CacheType cacheType) {
        if (executor.isShutdown()) {
            listener.onLoadComplete(null, null, url, new ImageLoadedParams(-2L));
            return;
        }
        //execute load task.加载图片的Task逻辑
        LoadTask task = new LoadTask(url, cacheType, null, listener) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                //load from disk
                BitmapResult result = loadFromDisk(url, cacheType);
                // loadFromDisk is inherited, so with ONLY_MEMORY the result is null, fails this
                // check and null is delivered.
                boolean success = isResultValid(result);
                if (success) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                }
                deliverResult(result);
            }
        };
        // Tasks are not tied to any target, so nothing cancels an earlier one.
        executor.execute(task);
    }


}
