/*
 * Extends the SDK image loader with GIF loading into an ImageView. The constructor builds the
 * parts every GIF load shares: a fixed pool with one thread per CPU core and an unbounded queue, a
 * memory cache sized from available memory, a disk cache and a Handler. loadGifImage2 makes a
 * fresh GifImageLoader over those parts for each call. It then either reports the view's current
 * drawable straight away or shows a placeholder and starts loading.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.DefaultNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderUtil extends ImageLoader {

	public interface OnGifLoadCompleteListener{
		void onGifLoadComplete(String strUrl, Drawable drawable);
	}
	
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();;
	private CacheType cacheType = CacheType.MEMORY_SDCARD;
	
	private static NetConnector netConnector;

	private MemoryCache memoryCache;

	private DiskLruCache diskCache;

	private ThreadPoolExecutor executor;

	/**
	 * Created in the constructor without a Looper argument, so it posts to the thread that built
	 * this loader.
	 */
	private final Handler handler;
	
	static{
		netConnector = new DefaultNetConnector();
	}

	public ImageLoaderUtil(Context context) {
		super(context); 
		// Core and maximum sizes are equal, so the pool stays at CPU_COUNT threads and extra work
		// waits in the unbounded queue.
		executor = new ThreadPoolExecutor(CPU_COUNT, CPU_COUNT,
				1L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		memoryCache = new MemoryCache(calcMemoryCacheSize(context));
		diskCache = DiskLruCache.open(context);
		handler = new Handler();
	}

	private static int calcMemoryCacheSize(Context context) {
		final int MIN_SIZE = 1024 * 30; // 30 MB

		if (context == null)
			return MIN_SIZE;

		Object objService = context.getSystemService(Context.ACTIVITY_SERVICE);

		if (objService == null || !(objService instanceof ActivityManager))
			return MIN_SIZE;

		ActivityManager am = (ActivityManager) objService;
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// Shifting by 14 divides bytes by 16384, which gives one sixteenth of available memory in
		// KB; e.g. 256 MB available gives 16384 KB, while 1 GB gives 65536, which is capped to
		// 30720.
		int nAvail = (int)(mi.availMem >> 14);
		SuningLog.d("ImageLoader", "available memory 1/16 [KB] : " + nAvail);

		if (nAvail > MIN_SIZE) {
			nAvail = MIN_SIZE;
		}

		SuningLog.d("ImageLoader", "memory cache size [KB] : " + nAvail);
		return nAvail;
	}

	private static void setImageSafely(ImageView view, int resourceId) {
		if (view == null) {
			return;
		}

		try {
			// Positive ids show that resource, -2 keeps the current image, and any other value
			// such as 0 clears the view.
			if (resourceId > 0) {
				view.setImageResource(resourceId);
			} else if (resourceId != -2) {
				// -2 keeps the current image
				view.setImageDrawable(null);
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError while setting the image is logged instead of propagating to the
			// caller.
			SuningLog.e("ImageLoader", e);
		}
	}
	
	public void loadGifImage2(String strUrl, ImageView imageView,
			int defaultDrawable, OnGifLoadCompleteListener listener) {
		GifImageLoader loader = new GifImageLoader(memoryCache, diskCache,
				netConnector, executor, handler);

		// When the loader reports that no load is needed, the listener still gets a completion
		// call right away with whatever the view already shows, which may be null.
		if (!loader.checkListener(strUrl, imageView, listener)) {
			String warn = TextUtils.isEmpty(strUrl) ? "" : strUrl;
			warn = "No need to load : " + warn;
			SuningLog.w("ImageLoader", warn);
			Drawable drawable = null;
			if(imageView.getDrawable() != null){
				drawable = imageView.getDrawable();
			}
			listener.onGifLoadComplete(strUrl, drawable);
			return;
		}

		// The placeholder is set before the asynchronous load starts, so it shows while the GIF
		// loads, unless defaultDrawable is -2.
		setImageSafely(imageView, defaultDrawable);
		loader.loadGifImage(strUrl, imageView, listener, this.cacheType);
	}
}
