/*
 * Loads GIF drawables for image views through the base loader's memory cache, disk cache and
 * network, with a separate path for absolute file paths. loadGifImage builds a LoadTask whose load
 * step finds the bytes, decodes them with FileUtil2.bytesToDrawable, and passes the drawable to
 * deliverResult. showResult puts a drawable on the view only while the view still belongs to that
 * URL.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public class GifImageLoader extends ImageViewLoader<Drawable, ImageLoaderUtil.OnGifLoadCompleteListener> {

    public GifImageLoader(MemoryCache memoryCache, DiskLruCache diskCache, NetConnector netConnector, ThreadPoolExecutor executor, Handler handler) {
        super(memoryCache, diskCache, netConnector, executor, handler);
    }

    public boolean isDrawableValid(Drawable drawable) {
        return drawable != null;
    }

    @Override
    public void showResult(String url, ImageView imageView, ImageLoaderUtil.OnGifLoadCompleteListener callBack, Drawable drawable) {
        if (imageView != null && isDrawableValid(drawable)) {
            // If the view has since been bound to another URL, the stale drawable is dropped.
            // Because of the early return, the listener is not called in this case either.
            if(isDifferentUrl(imageView, url)) {
                SuningLog.w("ImageViewResultLoader", "Load Gif Image: loading new one, no need set ImageDrawable.");
                return;
            }
            SuningLog.d("ImageViewResultLoader", "show gif image: " + url);
            imageView.setImageDrawable(drawable);
        }
        // Apart from the stale-URL case, the listener is called even when the view or the drawable
        // is null.
        if (callBack != null) {
            callBack.onGifLoadComplete(url, drawable);
        }
    }


    /**
     * 加载gif图片
     *
     * @param url               图片地址
     * @param imgView           要显示图片的ImageView
     * @param callBack          加载监听器
     * @param defaultCacheType  获取图片的来源从 内存或者磁盘
     */
    public void loadGifImage(String url, ImageView imgView, ImageLoaderUtil.OnGifLoadCompleteListener callBack, ImageLoader.CacheType defaultCacheType) {
        final LoadTask task = new LoadTask(url, defaultCacheType, imgView, callBack) {
            @Override
            public void load() throws IOException, OutOfMemoryError {
                Resources resources = null;
                // target, url and cacheType belong to the LoadTask. With no target, resources stay
                // null for decoding.
                if(target != null) {
                    resources = target.getResources();
                }
                byte[] data = getMemoryBytes(url, cacheType);
                // Absolute file paths skip the disk cache: they are read from the file itself and
                // never written to disk. Other URLs are tried in memory, then on disk, then over
                // the network.
                boolean needWrite = !FileUtil2.isAbsolutePath(url);
                if(needWrite && data == null) {
                    data = getDiskBytes(url, cacheType);
                }
                if (data == null) {
                    if(!needWrite) {
                        byte[] fileData = FileUtil2.readFileBytes(url);
                        if(fileData != null) {
                            // Bytes read from a local file go into memory only when the read
                            // returned data. The decoded result is delivered even when fileData is
                            // null.
                            putBytesToMemory(url, fileData, cacheType);
                        }
                        Drawable drawable = FileUtil2.bytesToDrawable(resources, fileData, url);
                        deliverResult(drawable);
                    } else {
                        // Only a successful network result supplies bytes. Those bytes are cached
                        // in memory, delivered, and written to disk only after delivery.
                        NetResult result = download(url, cacheType);
                        if(result != null && result.isSuccess()) {
                            data = result.data;
                        }
                        if (data != null) {// 不为null才加进内存
                            putBytesToMemory(url, data, cacheType);
                        }
                        Drawable drawable = FileUtil2.bytesToDrawable(resources, data, url);
                        deliverResult(drawable);
                        if (null != data) {
                            saveBytesToDisk(data, url, cacheType);
                        }
                    }
                } else {
                    // A memory or disk hit is put into memory again, so a disk hit also ends up in
                    // the memory cache.
                    putBytesToMemory(url, data, cacheType);
                    Drawable drawable = FileUtil2.bytesToDrawable(resources, data, url);
                    deliverResult(drawable);
                }
            }
        };
        executeTask(imgView, task);
    }

}
