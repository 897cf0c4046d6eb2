/*
 * Loads GIF drawables into an ImageView and notifies an OnGifLoadCompleteListener. startLoad
 * builds a LoadTask that reads memory bytes and then either a local file or the disk cache and
 * network, and executeTask binds it to the view, replacing any earlier task. On the handler
 * thread, showResult sets the drawable only when it is non-null and the view's URL tag still names
 * the same image, and the listener is told either way.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageViewGifLoader extends ImageViewLoader<Drawable, ImageLoader.OnGifLoadCompleteListener> {

    public ImageViewGifLoader(MemoryCache aMemoryCache,
                              DiskCache aDiskCache,
                              NetConnector netConnector,
                              ThreadPoolExecutor executor,
                              Handler handler) {
        super(aMemoryCache, aDiskCache, netConnector, executor, handler);
    }

    @Override
    public void showResult(String url, ImageView view,
                           OnGifLoadCompleteListener listener,
                           Drawable drawable) {

        // A null drawable leaves the view's current image in place.
        if (view != null && isValid(drawable)) {

            // The view may have been given a newer URL while this load ran; the older result is
            // then kept off the view.
            if (this.isDifferentUrl(view, url)) {
                SuningLog.w("ImageViewResultLoader", "Load Gif Image: loading new one, no need set ImageDrawable.");
                return;
            }

            SuningLog.d("ImageViewResultLoader", "show gif image: " + url);
            view.setImageDrawable(drawable);
        }

        // Runs even when the drawable was not set, so the caller always learns the outcome,
        // including a null drawable.
        if (listener != null) {
            listener.onGifLoadComplete(url, drawable);
        }
    }

    public void startLoad(
            final String url, ImageView view,
            final OnGifLoadCompleteListener urlLoadedListener,
            CacheType type) {

        final CacheType cacheType = type;
        LoadTask task = new LoadTask(url, cacheType, view, urlLoadedListener) {

            @Override
            public void load() throws IOException, OutOfMemoryError {
                Resources resources = null;
                if (null != target) {
                    resources = target.getResources();
                }
                byte[] data = getMemoryBytes(url, cacheType);
                // Local files skip the disk cache, because the file itself is read directly when
                // memory misses.
                final boolean isFile = LoadUtil.isFile(url);
                if (!isFile && null == data) {
                    data = getDiskBytes(url, cacheType);
                }
                if (null == data) {
                    if (isFile) {
                        // The file bytes are cached in memory only; they are never saved to disk.
                        data = LoadUtil.fileToByteArray(url);
                        if (null != data) {
                            putBytesToMemory(url, data, cacheType);
                        }
                        deliverResult(LoadUtil.getGifDrawable(resources, data, url));
                    } else {
                        NetResult response = download(url, cacheType);
                        if (response != null
                                && response.isSuccess()) {
                            data = response.data;
                        }
                        if (null != data) {
                            putBytesToMemory(url, data, cacheType);
                        }
                        // The result is delivered before the disk write so the view updates
                        // without waiting on disk IO; a failed download delivers whatever
                        // getGifDrawable returns for null data.
                        deliverResult(LoadUtil.getGifDrawable(resources, data, url));
                        if (null != data) {
                            saveBytesToDisk(data, url, cacheType);
                        }
                    }
                } else {
                    // A memory or disk hit is put back into memory, which moves disk hits into the
                    // memory cache.
                    putBytesToMemory(url, data, cacheType);
                    deliverResult(LoadUtil.getGifDrawable(resources, data, url));
                }
            }
        };

        // Unlike GifLoader, the shutdown check and the cancelling of this view's previous task
        // happen in executeTask.
        this.executeTask(view, task);
    }

    // 异步返回的drawable是否可用
    public boolean isValid(Drawable drawable) {
        return drawable != null;
    }
}
