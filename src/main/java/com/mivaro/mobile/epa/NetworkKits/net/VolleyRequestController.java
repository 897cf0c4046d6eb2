/*
 * Keeps one shared Volley request queue and image loader for the app, and gives one place to
 * manage the cookies that the HTTP stack, CookieUtil and CookieHandlerProxy hold. Callers get the
 * instance from getInstance(), queue requests under a tag through addToRequestQueue, and later
 * cancel them by that same tag. The cookie methods do no work of their own: each hands off to the
 * matching cookie helper. Their static versions do the same thing without needing the instance.
 */
package com.mivaro.mobile.epa.NetworkKits.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.epa.NetworkKits.net.other.NetkitConfig;
import com.mivaro.mobile.epa.NetworkKits.net.toolbox.CookieHandlerProxy;
import com.mivaro.mobile.epa.NetworkKits.net.util.CookieRuleUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.CookieUtil;
import com.mivaro.mobile.epa.NetworkKits.net.util.EpaHttpUrlConnection;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;

public class VolleyRequestController
{
	public static final String TAG = "VolleyRequestController";

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private static VolleyRequestController sInstance;
	private String mLoginTag = null;

	private VolleyRequestController()
	{
		// The queue must exist before the ImageLoader below is built on it; getRequestQueue
		// creates it here because the field is still null.
		mRequestQueue = getRequestQueue();
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache()
		{
			// Android's LruCache counts each entry as size 1 by default, so this holds up to 20
			// bitmaps, not 20 bytes, and drops the least recently used one when full.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public void putBitmap(String url, Bitmap bitmap)
			{
				cache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url)
			{
				return cache.get(url);
			}
		});
	}

	/**
	 * Being synchronized stops two threads that call this at once from each building an instance
	 * and a queue; VolleyLog.DEBUG is set only when the instance is first made.
	 */
	public static synchronized VolleyRequestController getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new VolleyRequestController();
            VolleyLog.DEBUG = NetkitConfig.DEBUG;
		}
		return sInstance;
	}

	public RequestQueue getRequestQueue()
	{
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(NetKitApplication.getContext(), new EpaHttpUrlConnectionStack());

		return mRequestQueue;
	}

	public void clearCookie()
	{
		EpaHttpUrlConnection.clearCookieStore();
		CookieUtil.getInstance().removeAll();
        CookieHandlerProxy.getInstance().deleteAllCookie();
	}

	public static void clearCookieStatic()
	{
		EpaHttpUrlConnection.clearCookieStore();
		CookieUtil.getInstance().removeAll();
        CookieHandlerProxy.getInstance().deleteAllCookie();
	}

	@Deprecated
	public void setCookie(CookieStore cookieStore)
	{
		if (cookieStore != null)
			EpaHttpUrlConnection.setCookieStore(cookieStore);
	}

	public void addHttpCookieList(URI uri, List<HttpCookie> httpCookies)
	{
		CookieUtil.getInstance().addList(uri, httpCookies);
	}

	public static void addHttpCookieListStatic(URI uri, List<HttpCookie> httpCookies)
	{
		CookieUtil.getInstance().addList(uri, httpCookies);
	}

	public void addHttpCookieList(String stringURL, List<HttpCookie> httpCookies)
	{
		CookieUtil.getInstance().addList(stringURL, httpCookies);
	}

	public static HttpCookie cookieStr2HttpCookie(String cookieSetStr)
	{
		return CookieUtil.cookieStr2HttpCookie(cookieSetStr);
	}

	public static String httpCookie2CookieStr(HttpCookie httpCookie)
	{
		return CookieUtil.httpCookie2CookieStr(httpCookie);
	}

	public List<HttpCookie> getHttpCookieList()
	{
		return CookieUtil.getInstance().getCookies();
	}

	/**
	 * Maps each wanted name to true only if its first matching cookie has not expired and has a
	 * non-empty value; a null or empty name list gives null. Example: names [A, B], cookies
	 * A=expired, A=x gives A=false (the first A decides), B=false.
	 */
	public Map<String, Boolean> checkHasCookieByName(URI uri, List<String> cookieNameList)
	{
		if (cookieNameList == null || cookieNameList.isEmpty())
			return null;
		int numNeedFind = cookieNameList.size();
		Map<String, Boolean> booleanMap = new HashMap<String, Boolean>(numNeedFind);
		List<HttpCookie> httpCookieList;
		// A null uri checks every stored cookie rather than only those for that URI.
		if (uri == null)
			httpCookieList = CookieUtil.getInstance().getCookies();
		else
			httpCookieList = CookieUtil.getInstance().get(uri);
		if (httpCookieList != null && !httpCookieList.isEmpty())
		{
			int numHasFind = 0;
			int numHttpCookieList = httpCookieList.size();
			for (int i = 0; i < numHttpCookieList; i ++)
			{
				HttpCookie httpCookie = httpCookieList.get(i);
				if (httpCookie != null && !TextUtils.isEmpty(httpCookie.getName()))
				{
					String name = httpCookie.getName();
					String value = httpCookie.getValue();
					boolean hasValue = !httpCookie.hasExpired() && !CookieRuleUtil.isEmptyOrNull(value);
					if (cookieNameList.contains(name) && !booleanMap.containsKey(name))
					{
						numHasFind +=1;
						booleanMap.put(name, hasValue);
					}
					// Stops early once every name is found; a list with duplicate or empty names
					// never reaches this count, so the fill-in loop below covers it.
					if (numHasFind >= numNeedFind)
						return booleanMap;
				}
			}
			// Names with no matching cookie are set to false; empty names are skipped and get no
			// entry.
			for (int i = 0; i < numNeedFind; i ++)
			{
				String neededName = cookieNameList.get(i);
				if (TextUtils.isEmpty(neededName))
					continue;
				if (!booleanMap.containsKey(neededName))
				{
					booleanMap.put(neededName, false);
				}
			}
		}
		else
		{
			for (int i = 0; i < numNeedFind; i ++)
			{
				String neededName = cookieNameList.get(i);
				if (TextUtils.isEmpty(neededName))
					continue;
				booleanMap.put(neededName, false);
			}
		}
		return booleanMap;
	}

	@Deprecated
	public CookieStore getCookieStore()
	{
		CookieStore cookieStore = EpaHttpUrlConnection.getCookieStore();
		return cookieStore;
	}

	@Deprecated
	public static CookieStore getCookieStoreStatic()
	{
		CookieStore cookieStore = EpaHttpUrlConnection.getCookieStore();
		return cookieStore;
	}

    /**
     * 添加请求到请求队列中
     */
	public <T> void addToRequestQueue(Request<T> req, Object tag, boolean isNeedCache)
	{

		// Only a String tag is kept in mLoginTag; tags of other types leave it unchanged.
		if(tag instanceof String)
		{
			mLoginTag  = (String)tag;
		}

		// The tag is what cancelPendingRequests matches on, and the shouldCache flag decides
		// whether Volley may serve or store this response from its cache.
		req.setTag(tag);
		req.setShouldCache(isNeedCache);
		getRequestQueue().add(req);
	}

    /**
     * 在不需要缓存时调用此接口添加请求到请求队列中
     */
	public <T> void addToRequestQueueWithoutCache(Request<T> req, Object tag)
	{
		addToRequestQueue(req, tag, false);
	}

    /**
     * 使用默认的tag和isNeedCache添加请求到请求队列中
     */
	public <T> void addToRequestQueue(Request<T> req)
	{
		// Every request added this way shares TAG, so cancelPendingRequests(TAG) cancels all of
		// them together.
		addToRequestQueue(req, TAG, false);
	}

	@Deprecated
	public void saveCookies(HttpResponse response)
	{
	}



	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	/**
	 * 取消队列中带有该tag的所有请求
	 */
	public void cancelPendingRequests(Object tag)
	{
		if (mRequestQueue != null)
		{
			// Volley cancels every request in the queue whose tag equals this one; requests under
			// other tags keep running.
			mRequestQueue.cancelAll(tag);
		}
	}
}
