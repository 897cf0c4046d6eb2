/*
 * Holds one memory cache, one disk cache, a fixed-size thread pool and a Handler, and hands them
 * to a new loader object for each request. Most bitmap entry points follow the same order: the
 * loader's checkListener decides whether to go on, a memory lookup that deliverResult accepts ends
 * the call, and otherwise the placeholder is applied and the loader's loadImage takes over. The
 * GIF entry points skip the memory step and start their loader directly. The CacheType chosen
 * through setBitmapCacheType goes to every loader and also gates the remove and disk-read helpers.
 * The network connector is a static field shared by all instances.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.loader.BackgroundImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.DiskBackgroundLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.GifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewLoader2;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResizedImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResizedVoidLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.SimpleVoidLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.VoidTargetLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.net.DefaultNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Used as both the core and the maximum pool size, so the request pool has one thread per
     * available processor.
     */
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors(); // 线程池大小
    /**
     * Cap for the memory cache in KB: 30 * 1024 = 30720, i.e. 30 MB, also returned when device
     * memory can't be queried.
     */
    private static final int MAX_MEMORY_SIZE = 30 * 1024;
    /**
     * Static, so every ImageLoader shares one connector; each request reads it when its loader is
     * built, so setNetConnector affects only requests made afterwards.
     */
    private static NetConnector mNetConnector = new DefaultNetConnector();

    private MemoryCache mMemoryCache;
    private DiskLruCache mDiskLruCache;
    private ThreadPoolExecutor mRequestExecutor;
    private final Handler mHandler;
    /**
     * Defaults to MEMORY_SDCARD. ONLY_SDCARD makes removeFromMemory do nothing and ONLY_MEMORY
     * makes the disk getters return null; loaders receive the value current at each request.
     */
    private CacheType mCacheType;

    public enum CacheType {
        /**
         * 仅仅在内存缓存
         */
        ONLY_MEMORY,
        /**
         * 仅仅在本地缓存
         */
        ONLY_SDCARD,
        /**
         * 内存和本地缓存
         */
        MEMORY_SDCARD;
    }

    /**
     * 当前设备专属CacheSize默认最大30M
     */
    private static final int getMemoryCacheSize(Context context) {
        // Falls back to the 30720 KB cap when there is no Context or the activity service is not
        // an ActivityManager; otherwise the size is derived from the memory available right now.
        int availableSize = MAX_MEMORY_SIZE; // 默认最大尺寸
        if (context == null) {
            return availableSize;
        }
        // 当前设备专属CacheSize
        final Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService == null || !(systemService instanceof ActivityManager)) {
            return availableSize;
        }

        final ActivityManager am = (ActivityManager) systemService;
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes, and the shift by 14 that follows divides by 16384, which is
        // bytes/1024 then /16. Example: 256 MB available gives 268435456 >> 14 = 16384 KB; 1 GB
        // gives 65536 KB, which the cap then cuts to 30720.
        am.getMemoryInfo(mi);

        // 使用内存中可使用空间的1/16作为memory Cache大小
        availableSize = (int) (mi.availMem >> 14);
        SuningLog.d(TAG, "available memory 1/16 [KB] : " + availableSize);

        // 最大不超过30M
        if (availableSize > MAX_MEMORY_SIZE) {
            availableSize = MAX_MEMORY_SIZE;
        }

        SuningLog.d(TAG, "memory cache size [KB] : " + availableSize);
        return availableSize;
    }

    /**
     * A null connector is ignored, so the current one (initially a DefaultNetConnector) stays in
     * place.
     */
    public static void setNetConnector(final NetConnector connector) {
        if (connector != null) {
            mNetConnector = connector;
        }
    }

    public ImageLoader(Context context) {
        // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded, so tasks
        // beyond NUMBER_OF_CORES wait in the queue instead of adding threads; the 1 ms keep-alive
        // only governs threads above the core size, and there are none.
        mRequestExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        this.mCacheType = CacheType.MEMORY_SDCARD;
        // Sized once from free memory at construction; later changes in free memory never resize
        // it.
        mMemoryCache = new MemoryCache(getMemoryCacheSize(context));
        this.mDiskLruCache = DiskLruCache.open(context);

        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // ImageLoader must be created on a thread that has one; every loader receives this same
        // Handler.
        this.mHandler = new Handler();
    }

    /**
     * 针对Bitmap本地外存缓存支持
     */
    public void setBitmapCacheType(CacheType cacheType) {
        // Not checked for null; the value is passed to every later loader and compared in the
        // remove and disk-read helpers.
        this.mCacheType = cacheType;
    }

    public void loadImage(String url, ImageView iv) {
        // A placeholder of -1 means the ImageView is cleared before loading, per the rules in
        // setImageResource.
        loadImage(url, iv, -1);
    }

    public void loadImage(String url, ImageView iv, int placeId) {
        loadImage(url, iv, placeId, null);
    }

    /**
     * 加载图片
     * 
     * @param url
     *            目标图片的URL
     * @param iv
     *            显示图片的ImageView
     * @param placeId
     *            缺省图片
     * @param listener
     *            图片加载完成后回调接口
     */
    public void loadImage(String url, ImageView iv, int placeId, OnLoadCompleteListener listener) {
        // A new loader is built for every call, sharing this instance's caches, connector,
        // executor and Handler.
        ImageViewLoader2 loader = new ImageViewLoader2(mMemoryCache, mDiskLruCache,
                mNetConnector, mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.checkListener(url, iv, listener)) {
            // When checkListener rejects the request, nothing touches the view: no placeholder is
            // set and its current image stays.
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // 从内存读取
        if (loader.deliverResult(url, iv, listener, loader.loadFromMemory(url, mCacheType))) {
            // A memory hit accepted by deliverResult ends the call before the placeholder step, so
            // the cached image is never overwritten by the placeholder.
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // Applied only after a memory miss, so the view shows the placeholder, or is cleared for
        // -1 or 0, while the loader works with the cache type current at this moment.
        setImageResource(iv, placeId);
        loader.loadImage(url, iv, listener, mCacheType);
    }

    public void loadImageBackground(String url, View v) {
        loadImageBackground(url, v, -1);
    }

    public void loadImageBackground(String url, View v, int placeId) {
        loadImageBackground(url, v, placeId, null);
    }

    /**
     * 加载图片，设置控件的Background
     * 
     * @param url
     *            目标图片的URL
     * @param v
     *            显示图片的View
     * @param placeId
     *            缺省图片
     */
    public void loadImageBackground(String url, View v, int placeId,
            OnLoadCompleteListener listener) {
        // Same three steps as loadImage, but both the placeholder and the result target the View's
        // background.
        BackgroundImageLoader loader = new BackgroundImageLoader(mMemoryCache, mDiskLruCache,
                mNetConnector, mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.checkListener(url, v, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // 从内存读取
        if (loader.deliverResult(url, v, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        setImageBackgroundResource(v, placeId);
        loader.loadImage(url, v, listener, mCacheType);
    }

    /**
     * 加载图片到View的背景
     */
    public void loadDiskImageBackground(String url, View v, int placeId) {
        loadDiskImageBackground(url, v, -1, -1, placeId, null);
    }

    public void loadDiskImageBackground(String url, View v, int placeId,
            OnLoadCompleteListener listener) {
        loadDiskImageBackground(url, v, -1, -1, placeId, listener);
    }

    public void loadDiskImageBackground(String url, View v, int reqWidth, int reqHeight, int placeId) {
        loadDiskImageBackground(url, v, reqWidth, reqHeight, placeId, null);
    }

    /**
     * 缩放加载本地外存图片，加载完成后设置View的Background
     */
    public void loadDiskImageBackground(String url, View v, int reqWidth, int reqHeight,
            int placeId, OnLoadCompleteListener listener) {
        // setSize runs before checkListener and the memory lookup, so the requested dimensions are
        // already on the loader when those steps run.
        DiskBackgroundLoader loader = new DiskBackgroundLoader(mMemoryCache, mDiskLruCache,
                mNetConnector, mRequestExecutor, mHandler);
        // 设置size
        loader.setSize(reqWidth, reqHeight);

        // 优先进行可用性判断
        if (!loader.checkListener(url, v, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // 从内存读取
        if (loader.deliverResult(url, v, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        setImageBackgroundResource(v, placeId);
        loader.loadImage(url, v, listener, mCacheType);
    }

    /**
     * 加载图片
     * 
     * @param url
     *            目标图片的URL
     * @param iv
     *            显示图片的ImageView
     * @param placeId
     *            缺省图片
     */
    public void loadDiskImage(String url, ImageView iv, int placeId) {
        loadDiskImage(url, iv, -1, -1, placeId, null);
    }

    public void loadDiskImage(String url, ImageView iv, int placeId, OnLoadCompleteListener listener) {
        loadDiskImage(url, iv, -1, -1, placeId, listener);
    }

    public void loadDiskImage(String url, ImageView iv, int reqWidth, int reqHeight, int placeId) {
        loadDiskImage(url, iv, reqWidth, reqHeight, placeId, null);
    }

    /**
     * 缩放加载本地外存图片
     */
    public void loadDiskImage(String url, ImageView iv, int reqWidth, int reqHeight, int placeId,
            OnLoadCompleteListener listener) {
        // Same order as loadDiskImageBackground, with an ImageView target and ResizedImageLoader.
        ResizedImageLoader loader = new ResizedImageLoader(mMemoryCache, mDiskLruCache,
                mNetConnector, mRequestExecutor, mHandler);
        // 设置size
        loader.setSize(reqWidth, reqHeight);

        // 优先进行可用性判断
        if (!loader.checkListener(url, iv, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // 从内存读取
        if (loader.deliverResult(url, iv, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        setImageResource(iv, placeId);
        loader.loadImage(url, iv, listener, mCacheType);
    }

    /**
     * 异步下载本地外存图片， 根据回调返回Bitmap做进一步处理
     */
    public void loadDiskImage(String url, OnLoadCompleteListener listener) {
        loadDiskImage(url, -1, -1, listener);
    }

    public void loadDiskImage(String url, int reqWidth, int reqHeight,
            OnLoadCompleteListener listener) {
        // No view here: null is passed as the target to every loader step and no placeholder is
        // applied, so the listener is the caller's only handle on the result.
        ResizedVoidLoader loader = new ResizedVoidLoader(mMemoryCache, mDiskLruCache, mNetConnector,
                mRequestExecutor, mHandler);
        // 设置size
        loader.setSize(reqWidth, reqHeight);

        // 优先进行可用性判断
        if (!loader.checkListener(url, null, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        // 从内存读取
        if (loader.deliverResult(url, null, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        loader.loadImage(url, null, listener, mCacheType);
    }

    public void loadImage(String url, OnLoadCompleteListener listener) {
        // Same steps as the view-less loadDiskImage, but no size is set on the loader.
        VoidTargetLoader loader = new VoidTargetLoader(mMemoryCache, mDiskLruCache, mNetConnector,
                mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.checkListener(url, null, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }
        // 从内存读取
        if (loader.deliverResult(url, null, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        loader.loadImage(url, null, listener, mCacheType);
    }

    public void loadImageInCache(String url, OnLoadCompleteListener listener) {
        // Same check, memory-lookup and load order as loadImage(url, listener), using
        // SimpleVoidLoader.
        SimpleVoidLoader loader = new SimpleVoidLoader(mMemoryCache, mDiskLruCache, mNetConnector,
                mRequestExecutor, mHandler);
        // 优先进行可用性判断
        if (!loader.checkListener(url, null, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;

        }

        // 从内存读取
        if (loader.deliverResult(url, null, listener, loader.loadFromMemory(url, mCacheType))) {
            SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        loader.loadImage(url, null, listener, mCacheType);
    }

    /**
     * 加载Gif图片
     * 
     * @param url
     *            目标图片的URL
     * @param iv
     *            显示图片的ImageView
     */
    public void loadGifImage(String url, ImageView iv) {
        loadGifImage(url, iv, -1); // id为-1时清空ImageView，不设置缺省图片
    }

    public void loadGifImage(String url, ImageView iv, int placeId) {
        loadGifImage(url, iv, placeId, null);
    }

    /**
     * 加载Gif图片
     * 
     * @param url
     *            目标图片的URL
     * @param iv
     *            显示图片的ImageView
     * @param placeId
     *            缺省图片
     * @param listener
     *            图片加载完成后回调接口
     */
    public void loadGifImage(String url, ImageView iv, int placeId,
            OnGifLoadCompleteListener listener) {
        // GIF requests skip the memory lookup: after checkListener the placeholder is applied and
        // startLoad begins at once.
        ImageViewGifLoader loader = new ImageViewGifLoader(mMemoryCache, mDiskLruCache,
                mNetConnector, mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.checkListener(url, iv, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        setImageResource(iv, placeId);
        loader.startLoad(url, iv, listener, mCacheType);
    }

    public void loadGifImageBackground(String url, View view) {
        loadGifImageBackground(url, view, -1);
    }

    public void loadGifImageBackground(String url, View view, int placeId) {
        loadGifImageBackground(url, view, placeId, null);
    }

    public void loadGifImageBackground(String url, View view, int placeId,
            OnGifLoadCompleteListener listener) {
        // Background variant of the GIF path; here the loader's entry point is loadGif rather than
        // startLoad.
        ViewGifLoader loader = new ViewGifLoader(mMemoryCache, mDiskLruCache, mNetConnector,
                mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.checkListener(url, view, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        setImageBackgroundResource(view, placeId);
        loader.loadGif(url, view, listener, mCacheType);
    }

    /**
     * 加载Gif图片
     * 
     * @param url
     *            目标图片的URL
     * @param listener
     *            Gif图片加载完成后回调接口
     */
    @Deprecated
    public void loadGifImage(String url, OnGifLoadCompleteListener listener) {
        // Checked with validateArgs instead of checkListener, and with no placeholder step since
        // there is no view.
        GifLoader loader = new GifLoader(mMemoryCache, mDiskLruCache, mNetConnector,
                mRequestExecutor, mHandler);

        // 优先进行可用性判断
        if (!loader.validateArgs(url, null, listener)) {
            SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(url) ? "" : url));
            return;
        }

        loader.startLoad(url, null, listener, mCacheType);
    }

    /**
     * 设置ImageView的图片，可处理OutOfMemory情况
     */
    private static void setImageResource(ImageView imageView, int imageId) {
        // Placeholder rules shared by all view loads: a positive id sets that resource, -2 leaves
        // the view as it is, and any other value (the -1 default, 0, other negatives) clears it.
        if (imageView == null) {
            return;
        }

        // 可以在完成设置遇到OutOfMemoryError事件，使用try/catch保护
        try {
            if (imageId > 0) {
                imageView.setImageResource(imageId);
            } else if (imageId == -2) { // 不设置缺省图片
                return;
            } else {
                // 清空view
                imageView.setImageDrawable(null);
            }
        } catch (OutOfMemoryError oom) {
            // An OutOfMemoryError while setting the placeholder is logged and swallowed, so the
            // caller still goes on to start the load.
            SuningLog.e(TAG, oom);
        }
    }

    /**
     * 设置View的背景图片，可处理OutOfMemory情况
     */
    private static void setImageBackgroundResource(View view, int imageId) {
        // Same id rules as setImageResource, applied to the background.
        if (view == null) {
            return;
        }

        try {
            if (imageId > 0) {
                view.setBackgroundResource(imageId);
            } else if (imageId == -2) { // 不设置缺省图片
                return;
            } else {
                // 清空view
                view.setBackgroundDrawable(null);
            }
        } catch (Resources.NotFoundException notFoundException) {
            // A missing resource id is logged instead of thrown, so the caller's load still
            // proceeds.
            SuningLog.e(TAG, notFoundException);
        } catch (OutOfMemoryError oom) {
            SuningLog.e(TAG, oom);
        }
    }

    public void removeFromMemory(String url) {
        // TextUtils.isEmpty covers both null and empty urls; in ONLY_SDCARD mode the memory cache
        // is left untouched.
        if (TextUtils.isEmpty(url) || mCacheType == CacheType.ONLY_SDCARD) {
            return;
        }

        mMemoryCache.remove(url);
    }

    /**
     * 清空内存缓存
     */
    public void clearMemoryCache() {
        mMemoryCache.clear();
    }

    public void removeFromSDCard(String url) {
        // Unlike removeFromMemory, there is no empty-url or cache-type check; the url goes
        // straight to the disk cache.
        mDiskLruCache.remove(url);
    }

    /**
     * Removes url's data from cache
     * 
     * @param url
     *            key
     */
    public void remove(String url) {
        // Memory first, then disk; each half keeps its own checks, so in ONLY_SDCARD mode the disk
        // entry is still removed.
        removeFromMemory(url);
        removeFromSDCard(url);
    }

    /**
     * 从本地缓存获取Bitmap，仅内存缓存模式时返回null
     */
    public Bitmap getBitmapFromDiskCache(String url) {
        // ONLY_MEMORY returns null without reading disk, so a null result does not by itself mean
        // the disk has no entry.
        if (mCacheType == CacheType.ONLY_MEMORY) {
            return null;
        }

        return mDiskLruCache.getBitmap(url);
    }

    /**
     * 获取GifData By Url
     */
    public byte[] getGifDataFromDiskCache(String url) {
        // Returns the stored bytes without decoding, under the same ONLY_MEMORY rule.
        if (mCacheType == CacheType.ONLY_MEMORY) {
            return null;
        }

        return mDiskLruCache.getBytes(url);
    }

    /**
     * 支持缩放操作的getBitmap API
     */
    public Bitmap getBitmapFromDiskCache(String url, int width, int height) {
        if (mCacheType == CacheType.ONLY_MEMORY) {
            return null;
        }

        // The requested width and height go to the disk cache's sized getBitmap; same ONLY_MEMORY
        // rule as the unsized version.
        return mDiskLruCache.getBitmap(url, width, height);
    }

    /**
     * 退出后销毁
     */
    public void destory() {
        // A null token removes every pending callback and message on this Handler; shutdown lets
        // queued tasks finish but refuses new ones, so this instance should not start loads
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mRequestExecutor.shutdown();
        mMemoryCache.clearCache();
    }

    /**
     * 图片加载完成后回调接口
     */
    public interface OnLoadCompleteListener {
        public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params);
    }

    /**
     * Gif图片加载完成后回调接口
     */
    public interface OnGifLoadCompleteListener {
        public void onGifLoadComplete(String url, Drawable drawable);
    }
}
