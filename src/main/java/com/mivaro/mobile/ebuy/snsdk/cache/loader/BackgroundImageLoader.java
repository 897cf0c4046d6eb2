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
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads a bitmap into a view's background: memory, then disk, then network, as ImageViewLoader2 does for an
 * ImageView's image.
 */
public class BackgroundImageLoader extends ViewLoader<BitmapResult, OnLoadCompleteListener> {

    public BackgroundImageLoader(MemoryCache memoryCache, DiskLruCache diskCache,
                                 NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskCache, netConnector, executor, resultHandler);
    }

    public BitmapResult loadFromMemory(String url, CacheType cacheType) {
        Bitmap bitmap = loadFromCache(lastUrl, url, cacheType);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = loadFromOtherHost(url);
        }
        return new BitmapResult(bitmap, new ImageLoadedParams(0L));
    }

    public BitmapResult loadFromDisk(String url, CacheType cacheType) {
        if (cacheType == CacheType.ONLY_MEMORY) {
            return null;
        }
        return new BitmapResult(diskCache.getBitmap(url), new ImageLoadedParams(-1L));
    }

    public boolean isResultValid(BitmapResult result) {
        return result != null && result.isAvailable();
    }

    public boolean deliverResult(String url, View view, OnLoadCompleteListener listener, BitmapResult result) {
        final boolean success = isResultValid(result);
        if (success) {
            setBackground(view, result.bitmap, url);
            if (listener != null) {
                listener.onLoadComplete(result.bitmap, view, url, result.params);
            }
        }
        return success;
    }

    @Override
    public void showResult(String url, View view, OnLoadCompleteListener listener, BitmapResult result) {
        if (view != null && isResultValid(result)) {
            if (isDifferentUrl(view, url)) {
                SuningLog.w("BackgroundImageLoader", "LoadBackground: loading new one, no need set background.");
                return;
            }
            setBackground(view, result.bitmap, url);
        }
        if (listener != null) {
            listener.onLoadComplete(result == null ? null : result.bitmap, view, url,
                    result == null ? new ImageLoadedParams(-2L) : result.params);
        }
    }

    public void loadImage(final String url, final View view, final OnLoadCompleteListener listener,
                          final CacheType cacheType) {
        submitTask(view, new LoadTask(url, cacheType, view, listener) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                BitmapResult result = loadFromDisk(url, cacheType);
                if (isResultValid(result)) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                    deliverResult(result);
                    return;
                }
                NetResult response = download(url, cacheType);
                result = decodeResponse(response);
                boolean success = isResultValid(result);
                if (success) {
                    putBitmapToMemory(url, result.bitmap, cacheType);
                }
                deliverResult(result);
                if (success) {
                    saveBytesToDisk(response.data, url, cacheType);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    protected static void setBackground(View view, Bitmap bitmap, String url) {
        if (view == null) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            view.setBackgroundDrawable(null);
            return;
        }
        SuningDrawable drawable = new SuningDrawable(view.getResources(), bitmap);
        drawable.setImageUrl(url);
        view.setBackgroundDrawable(drawable);
    }
}
