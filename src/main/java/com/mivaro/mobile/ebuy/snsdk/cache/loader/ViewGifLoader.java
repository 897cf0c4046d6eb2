/*
 * Loads GIF bytes for a view background, turns them into a Drawable through LoadUtil and sets it
 * as the background. loadGif submits a task through submitTask, which replaces any queued task for
 * the same view. The task looks in memory, then the disk cache, then reads a local file or
 * downloads, caching bytes in memory and saving downloaded bytes to disk after delivery.
 * showResult applies the drawable unless the view has moved on to another URL.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Load View background Gif Image.
 */
public class ViewGifLoader extends ViewLoader<Drawable, OnGifLoadCompleteListener> {

    public ViewGifLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
                         NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);
    }

    public boolean isDrawableValid(Drawable drawable) {
        // Only null counts as invalid; nothing else about the drawable is checked.
        return drawable != null;
    }

    @Override
    public void showResult(String url, View view, OnGifLoadCompleteListener listener, Drawable drawable) {
        if (view != null && isDrawableValid(drawable)) {
            // A mismatched URL tag means a newer request owns the view, so neither the background
            // nor the listener is updated.
            if (isDifferentUrl(view, url)) {//if different, has loading new, should not show current
                SuningLog.w("ViewGifLoader", "LoadBackground: loading new one, no need set ImageDrawable.");
                return;
            }
            //show result on UI
            SuningLog.d("ViewGifLoader", "show back gif: " + url);
            view.setBackgroundDrawable(drawable);
        }
        // The listener also gets null drawables, which is how a failed load is reported.
        if (listener != null) {
            listener.onGifLoadComplete(url, drawable);
        }
    }

    /**
     * 加载图片
     */
    public void loadGif(final String url, final View view, final OnGifLoadCompleteListener cbl,
                        final CacheType cacheType) {
        submitTask(view, new LoadTask(url, cacheType, view, cbl) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                // target is null when no view was given, and null resources are then passed to
                // getGifDrawable.
                Resources res = ((target != null) ? target.getResources() : null);
                //get from memory
                byte[] bytes = getMemoryBytes(url, cacheType);
                // For file URLs the disk cache is skipped, since local files are neither
                // downloaded nor saved to disk; memory is still checked first.
                boolean isFileSource = LoadUtil.isFile(url);
                //本地文件加载图片不用经过网络，也不用添加到disk缓存中
                if (!isFileSource && bytes == null) {
                    //get from disk
                    bytes = getDiskBytes(url, cacheType);
                }
                if (bytes == null) {
                    //load from local file
                    if (isFileSource) {
                        bytes = LoadUtil.fileToByteArray(url);
                        if (bytes != null) { // add to memory
                            putBytesToMemory(url, bytes, cacheType);
                        }
                        // Delivered even when the file could not be read, leaving getGifDrawable
                        // to handle null bytes.
                        deliverResult(LoadUtil.getGifDrawable(res, bytes, url));
                    }
                    //load from network
                    else {
                        final NetResult netResponse = download(url, cacheType);
                        // A response that is null or unsuccessful leaves bytes null, which skips
                        // the memory put and the disk save but still delivers.
                        if (netResponse != null && netResponse.isSuccess()) { // get from network
                            bytes = netResponse.data;
                        }
                        if (bytes != null) { // add to memory
                            putBytesToMemory(url, bytes, cacheType);
                        }
                        deliverResult(LoadUtil.getGifDrawable(res, bytes, url));
                        // Saved after delivery so showing the GIF does not wait on the disk write.
                        if (bytes != null) { // save to disk
                            saveBytesToDisk(bytes, url, cacheType);
                        }
                    }
                } else {
                    // Bytes found in memory or on disk are put into memory again, so a disk hit
                    // becomes a memory hit next time.
                    putBytesToMemory(url, bytes, cacheType);
                    deliverResult(LoadUtil.getGifDrawable(res, bytes, url));
                }
            }
        });
    }


}
