/*
 * Connects java.net cookie handling to the UC WebView CookieManager, so cookies from HTTP
 * responses are shared with the WebView and read back for requests. getInstance returns one lazily
 * created instance. get reads the WebView cookie string for a URI. put writes the Set-Cookie and
 * Set-Cookie2 values into the WebView store and then passes the headers on to the parent
 * CookieHandlerProxy.
 */
package com.mivaro.mobile.epa.NetworkKits.net.toolbox;

import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.uc.webview.export.CookieManager;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCCookieHandlerProxy extends CookieHandlerProxy {

	private static String TAG = "UCCookieHandlerProxy";
	/**
	 * Obtained in the constructor, with cookie acceptance switched on.
	 */
	private CookieManager mUCWebkitCookieManager = null;

	/**
	 * Private, so instances come only from getInstance; passes null and ACCEPT_ALL to the parent
	 * constructor.
	 */
	private UCCookieHandlerProxy() {
		super(null, CookiePolicy.ACCEPT_ALL);

		LogUtils.d(TAG, "UCCookieHandlerProxy");
		mUCWebkitCookieManager = CookieManager.getInstance();
		mUCWebkitCookieManager.setAcceptCookie(true);
	}

	private static UCCookieHandlerProxy mInstance;

	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the second
	 * check stops two racing threads from each creating one.
	 */
	public static UCCookieHandlerProxy getInstance() {
		if (mInstance == null) {
			synchronized (UCCookieHandlerProxy.class) {
				if (mInstance == null) {
					mInstance = new UCCookieHandlerProxy();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> requestHeaders) throws IOException {
		LogUtils.d(TAG, "get start");
		// Null arguments throw here, whereas put simply returns in the same case.
		if (uri == null || requestHeaders == null) {
			LogUtils.d(TAG, "get Argument is null");
			throw new IllegalArgumentException("Argument is null");
		}
		String url = uri.toString();
		LogUtils.d(TAG, "get, url:" + url);
		// Returns at most one header, "Cookie", holding the whole cookie string the WebView has
		// for the URL; with no cookie the map is empty.
		Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();
		String cookie = null;
		if (mUCWebkitCookieManager != null) {
			cookie = mUCWebkitCookieManager.getCookie(url);
		}
		if (cookie != null) {
			cookieMap.put("Cookie", Arrays.asList(new String[] { cookie }));
			LogUtils.d(TAG, "get, cookie: " + cookie.toString());
		} else {
			LogUtils.d(TAG, "get, cookie is null");
		}
		LogUtils.d(TAG, "get end");
		return cookieMap;
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders)
			throws IOException {
		LogUtils.d(TAG, "put start");
		if (uri == null || responseHeaders == null) {
			LogUtils.d(TAG, "put Argument is null");
			return;
		}
		String url = uri.toString();
		LogUtils.d(TAG, "put, url:" + url);
		List<String> cookies = responseHeaders.get("Set-Cookie");
		if (cookies != null) {
			// Turns acceptance on again before storing each header list.
			mUCWebkitCookieManager.setAcceptCookie(true);
			LogUtils.d(TAG, "put Set-Cookie:" + cookies.toString());
			for (String cookie : cookies) {
				if (mUCWebkitCookieManager != null) {
					mUCWebkitCookieManager.setCookie(url, cookie);
				} else {
					LogUtils.d(TAG, "mUCWebkitCookieManager is null");
				}
			}
		}
		List<String> cookie2s = responseHeaders.get("Set-Cookie2");
		if (cookie2s != null) {
			mUCWebkitCookieManager.setAcceptCookie(true);
			LogUtils.d(TAG, "put Set-Cookie2:" + cookie2s.toString());
			for (String cookie : cookie2s) {
				if (mUCWebkitCookieManager != null) {
					mUCWebkitCookieManager.setCookie(url, cookie);
				} else {
					LogUtils.d(TAG, "mUCWebkitCookieManager is null");
				}
			}
		}
		LogUtils.d(TAG, "put end");
		// After the values are copied into the WebView store, the parent put receives the same
		// headers.
		super.put(uri, responseHeaders);
	}
}
