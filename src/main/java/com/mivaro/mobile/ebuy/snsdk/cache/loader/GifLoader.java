/*
 * Loads animated GIF drawables by URL without a view and reports them only to an
 * OnGifLoadCompleteListener. startLoad queues a LoadTask that tries memory bytes, then disk bytes,
 * then a download, and wraps the bytes with LoadUtil.getGifDrawable. The result goes back through
 * the handler to showResult, which hands it to the listener.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 类描述: 为gif加载负责.
 */
public class GifLoader extends BaseLoader<Void, Drawable, ImageLoader.OnGifLoadCompleteListener> {

	public GifLoader(
			MemoryCache aMemoryCache,
			DiskCache aDiskCache,
			NetConnector netConnector,
			ThreadPoolExecutor executor,
			Handler handler) {
		super(aMemoryCache, aDiskCache, netConnector, executor, handler);
	}

	/**
	 * Accepts a call only when it has a listener and a non-empty URL.
	 */
	public boolean validateArgs(String url, Void v, OnGifLoadCompleteListener r) {
		return !(r == null || TextUtils.isEmpty(url));
	}

	public void startLoad(final String url,
						  Void v, final OnGifLoadCompleteListener listener,
						  CacheType type) {
		// Once the executor is shut down, the call does nothing and the listener is never called.
		if (executor.isShutdown()) {
			return;
		}
		final CacheType cacheType = type;

		// The target is null because there is no view, and newLoadTask gives null, so no GIF task
		// is ever skipped as superseded.
		LoadTask task = new LoadTask(url, cacheType, null, listener) {
			@Override
			public void load() throws IOException, OutOfMemoryError {

				byte[] data = getMemoryBytes(url, cacheType);
				if (data == null) {
					data = getDiskBytes(url, cacheType);
				}

				if (null == data) {
					NetResult response = download(url, cacheType);
					if (response != null
							&& response.isSuccess()) {
						data = response.data;
					}
					if (null != data) {
						putBytesToMemory(url, data, cacheType);
					}
					// The result is delivered before the disk write, so the listener does not wait
					// on disk IO, and it is delivered even when the download failed and data is
					// null.
					deliverResult(LoadUtil.getGifDrawable(null, data, url));
					if (null != data) {
						saveBytesToDisk(data, url, cacheType);
					}
				} else {
					// A disk hit is copied into memory here, so the next load of this URL is
					// served from memory.
					putBytesToMemory(url, data, cacheType);
					deliverResult(LoadUtil.getGifDrawable(null, data, url));
				}
			}
		};

		executor.execute(task);
	}

	@Override
	public void showResult(String url, Void v, OnGifLoadCompleteListener listener,
						   Drawable drawable) {
		if (listener != null) {
			listener.onGifLoadComplete(url, drawable);
		}
	}

	@Override
	protected Runnable newLoadTask(Void aVoid) {
		return null;
	}

}
