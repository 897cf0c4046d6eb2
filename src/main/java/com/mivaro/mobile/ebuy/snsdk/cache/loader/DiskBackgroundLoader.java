package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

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
 * Loads a local image file (the url is its path) into a view's background, decoded at the requested size when
 * one is set, as ResizedImageLoader does for an ImageView.
 */
public class DiskBackgroundLoader extends BackgroundImageLoader {
    private int reqWidth, reqHeight;

    public DiskBackgroundLoader(MemoryCache memoryCache, DiskLruCache diskCache,
                                NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskCache, netConnector, executor, resultHandler);
    }

    public void setSize(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public BitmapResult loadFromMemory(String url, CacheType cacheType) {
        Bitmap bitmap = loadFromCache(lastUrl, url, cacheType);
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    @Override
    public BitmapResult loadFromDisk(String url, CacheType cacheType) {
        Bitmap bitmap = (reqWidth > 0 && reqHeight > 0) ? diskCache.decodeBitmap(url, reqWidth, reqHeight)
                : diskCache.decodeBitmap(url);
        return new BitmapResult(bitmap, new ImageLoadedParams(-1L));
    }

    @Override
    public void loadImage(final String url, final View view, final OnLoadCompleteListener listener,
                          final CacheType cacheType) {
        submitTask(view, new LoadTask(url, cacheType, view, listener) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                BitmapResult result = loadFromDisk(url, cacheType);
                if (isResultValid(result)) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                }
                deliverResult(result);
            }
        });
    }
}
