/*
 * Shared loading machinery for image loaders. It gates reads and writes to the memory and disk
 * caches by CacheType, downloads with a from=mobile query parameter, and decodes network results
 * into bitmaps. Subclasses build a LoadTask whose load() goes through the caches and the network
 * and then calls deliverResult. deliverResult posts a LoadCompleteTask to the handler, so
 * showResult runs on the handler's thread. Both run() and deliverResult ask newLoadTask(target)
 * for the task currently bound to the target, and they drop their work when it is a different
 * task, so a target reused for a newer request ignores older ones.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.BitmapResult;
import com.mivaro.mobile.ebuy.snsdk.cache.DiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.WebpDecoder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

/**
 * Target is what a result is shown on, Resource is what a task delivers, and Callback is told of
 * completion; subclasses supply showResult and newLoadTask.
 */
public abstract class BaseLoader<Target, Resource, Callback> implements Loader<Target, Resource, Callback> {

	private static final String TAG = "BaseLoader";

	protected final MemoryCache memoryCache;

	protected final DiskCache diskCache;

	protected final ThreadPoolExecutor executor;

	protected final NetConnector netConnector;

	/**
	 * Every LoadCompleteTask is posted here, so showResult and the callbacks run on this handler's
	 * thread rather than on an executor thread.
	 */
	protected final Handler handler;

	/**
	 * Holds the previous URL tag of whichever view last went through checkListener. One field serves
	 * every view, so each call overwrites it.
	 */
	protected String lastUrl = "";

	public BaseLoader(MemoryCache memoryCache,
	                  DiskCache diskCache,
	                  NetConnector netConnector,
	                  ThreadPoolExecutor executor,
	                  Handler handler) {
		this.memoryCache = memoryCache;
		this.diskCache = diskCache;
		this.netConnector = netConnector;
		this.executor = executor;
		this.handler = handler;
	}

	/**
	 * Delegates to netConnector after addMobileParam has rewritten the URL, so every download
	 * carries from=mobile; cacheType does not change the request.
	 */
	public final NetResult download(String url, ImageLoader.CacheType cacheType)
			throws IOException, OutOfMemoryError {
		return netConnector.request(addMobileParam(url));
	}

	/**
	 * Returns null for an empty key or for ONLY_SDCARD, since that type never touches memory; a
	 * non-empty URL selects the URL-aware lookup, otherwise the key alone is used.
	 */
	protected Bitmap loadFromCache(String url, String cacheKey, ImageLoader.CacheType cacheType) {
		if (TextUtils.isEmpty(cacheKey) || cacheType == CacheType.ONLY_SDCARD) {
			return null;
		}
		Bitmap bitmap;
		if (!TextUtils.isEmpty(url)) {
			bitmap = memoryCache.getBitmapForUrl(url, cacheKey);
		} else {
			bitmap = memoryCache.getBitmap(cacheKey);
		}

		return bitmap;
	}

	/**
	 * Looks in memory for the same path on the sibling image hosts numbered 1 to 5; non-http(s)
	 * URLs, other hosts, malformed URLs and misses all give null.
	 */
	protected Bitmap loadFromOtherHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			URL urlObj = new URL(url);
			String protocol = urlObj.getProtocol();
			if (!protocol.startsWith("http")) {
				return null;
			}
			String host = urlObj.getHost().toLowerCase(Locale.ENGLISH);
			StringBuilder sbUrlCur = new StringBuilder(protocol).append("://")
					.append(host);
			boolean validHost = Pattern.compile("^image[1-5].shopimg.example")
					.matcher(host).find();
			if (validHost) {
				String subUrl = url.substring(sbUrlCur.length());
				int curImageHost = Integer.valueOf(host.substring(5, 6));
				for (int i = 1; i <= 5; ++i) {
					if (i == curImageHost) {
						continue;
					}
					String checkUrl = new StringBuilder(protocol).append("://image")
							.append(i).append(".shopimg.example").append(subUrl).toString();
					Bitmap bitmap = memoryCache.get(checkUrl);
					// A recycled bitmap counts as a miss, so the loop moves on to the next host
					// instead of returning an unusable bitmap.
					if (bitmap != null && !bitmap.isRecycled()) {
						return memoryCache.getBitmap(checkUrl);
					}
				}
			}
			return null;
		} catch (MalformedURLException e) {
			SuningLog.e(TAG, e);
			return null;
		}
	}

	/**
	 * ONLY_SDCARD skips memory and ONLY_MEMORY skips disk; the getters and the put and save
	 * methods below all apply the same split, so each cache type only reads what it is allowed to
	 * write.
	 */
	public byte[] getMemoryBytes(String url, CacheType cacheType) {
		if (TextUtils.isEmpty(url) || cacheType == CacheType.ONLY_SDCARD) {
			return null;
		}
		return memoryCache.getBytes(url);
	}

	public byte[] getDiskBytes(String url, CacheType cacheType) {
		if (cacheType == CacheType.ONLY_MEMORY) {
			return null;
		}
		return diskCache.getBytes(url);
	}

	protected void putBitmapToMemory(String url, Bitmap bitmap, CacheType cacheType) {
		if (TextUtils.isEmpty(url) || cacheType == CacheType.ONLY_SDCARD || bitmap == null) {
			return;
		}
		memoryCache.putBitmap(url, bitmap);
	}

	public void putBytesToMemory(String url, byte[] data, CacheType cacheType) {
		if (TextUtils.isEmpty(url) || cacheType == CacheType.ONLY_SDCARD || data == null) {
			return;
		}
		memoryCache.putBytes(url, data);
	}

	public void saveBytesToDisk(byte[] data, String url, CacheType cacheType) {
		if (cacheType == CacheType.ONLY_MEMORY) {
			return;
		}
		diskCache.saveBytes(data, url);
	}

	/**
	 * Static synchronized, so decodes from every loader take the class lock and run one at a time.
	 * A success gives the bitmap, the response load time and the status code. A failure gives a
	 * null bitmap with load time -2 and the response status, or -1 when there is no response.
	 */
	protected static synchronized BitmapResult decodeResponse(NetResult response) {
		Bitmap bitmap = null;
		if (response != null && response.isSuccess()) {
			// WebpDecoder is used only on API 17 or lower and only for an image/webp response;
			// every other success goes through BitmapFactory.
			if (WebpDecoder.isAvailable()
					&& Build.VERSION.SDK_INT <= 17
					&& isWebpMime(response.mimeType)) {
				bitmap = WebpDecoder.decode(response.data);
			} else {
				bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
			}
			return new BitmapResult(
					bitmap,
					new ImageLoadedParams(response.loadTime, response.statusCode, ""));
		} else {
			int statusCode = -1;
			if (response != null) {
				statusCode = response.statusCode;
			}
			return new BitmapResult(
					bitmap,
					new ImageLoadedParams(-2, statusCode, ""));
		}
	}

	/**
	 * Returns false when two URLs name the same image, either by being equal or by differing only
	 * in which matching image host serves them; empty input, malformed URLs and any other
	 * difference give true.
	 */
	public static boolean isDifferentImage(String urlLast, String urlNew) {
		if (TextUtils.isEmpty(urlLast) || TextUtils.isEmpty(urlNew)) {
			return true;
		}
		if (urlLast.length() != urlNew.length()) {
			return true;
		}
		if (urlLast.equals(urlNew)) {
			return false;
		}
		try {
			URL urlL = new URL(urlLast);
			URL urlN = new URL(urlNew);
			if (!urlL.getProtocol().equals(urlN.getProtocol())) {
				return true;
			}
			if (!urlL.getFile().equals(urlN.getFile())) {
				return true;
			}
			if (urlL.getPort() != urlN.getPort()) {
				return true;
			}
			String hostL = urlL.getHost().toLowerCase(Locale.ENGLISH);
			String hostN = urlN.getHost().toLowerCase(Locale.ENGLISH);
			Pattern pattern = Pattern.compile("image[1-5].shopimg.example");
			// The protocol, the file and the port have already matched at this point, so two hosts
			// that both fit the pattern are treated as one image.
			if (pattern.matcher(hostL).find()
					&& pattern.matcher(hostN).find()) {
				return false;
			}
			return true;
		} catch (MalformedURLException e) {
			SuningLog.w(TAG, e);
			return true;
		}
	}

	protected static String addMobileParam(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int index = url.indexOf('?');
		if (index == -1) {
			return url + "?from=mobile";
		} else {
			index += 1;
			String param = url.substring(index);
			if (param.contains("from=mobile")) {
				return url;
			} else {
				String baseUrl = url.substring(0, index);
				if (param.length() == 0) {
					return baseUrl + "from=mobile";
				} else {
					return baseUrl + "from=mobile&" + param;
				}
			}
		}
	}

	protected static boolean isWebpMime(String mimeType) {
		return "image/webp".equals(mimeType);
	}


	/**
	 * One queued load for a url, target and callback; subclasses put the cache, file and network
	 * steps in load() and finish by calling deliverResult.
	 */
	public abstract class LoadTask implements Runnable {

		protected final String url;

		protected final CacheType cacheType;

		protected final Target target;

		protected final Callback callback;

		protected LoadTask(String url, CacheType cacheType,
		                   Target target, Callback callback) {
			this.url = url;
			this.cacheType = cacheType;
			this.target = target;
			this.callback = callback;
		}

		@Override
		public void run() {
			Runnable otherTask = newLoadTask(target);
			// When the target is now bound to a newer task, this one returns before doing any
			// work; a null from newLoadTask lets the task always run.
			if (otherTask != null && otherTask != this) {
				SuningLog.w(TAG, SystemClock.elapsedRealtime() + " | load other one, cancel this task.");
				return;
			}
			// Runs on an executor thread, so lowering its priority keeps loading from competing
			// with the UI thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			SuningLog.i(TAG, SystemClock.elapsedRealtime() + " | start to load : " + url);
			try {
				load();
			} catch (IOException e) {
				SuningLog.w(TAG, e);
			} catch (OutOfMemoryError e) {
				SuningLog.w(TAG, e);
			}
		}

		public abstract void load() throws IOException, OutOfMemoryError;

		/**
		 * Checks the target again, because it may have been rebound while load() was running; only
		 * a task that is still current posts its result.
		 */
		protected final void deliverResult(Resource resource) {
			Runnable otherTask = newLoadTask(target);
			if (otherTask != null && otherTask != this) {
				SuningLog.w(TAG, SystemClock.elapsedRealtime() + " | load other one, cancel this callback.");
				return;
			}
			handler.post(new LoadCompleteTask(this, resource));
		}
	}

	/**
	 * Carries the finished resource and copies url, target and callback from its task, then calls
	 * showResult on the handler's thread.
	 */
	protected class LoadCompleteTask implements Runnable {

		protected final String url;

		protected final Target target;

		protected final Callback callback;

		protected final Resource resource;

		protected LoadCompleteTask(
				LoadTask task,
				Resource resource) {
			this.url = task.url;
			this.target = task.target;
			this.callback = task.callback;
			this.resource = resource;
		}

		@Override
		public void run() {
			SuningLog.i(TAG, "load completed callback : " + url);
			showResult(url, target, callback, resource);
		}
	}

	/**
	 * Returns the task currently bound to the target, or null; null turns off both of the
	 * cancellation checks in LoadTask.
	 */
	protected abstract Runnable newLoadTask(Target target);
}
