/*
 * A Volley HurlStack that creates a cookie manager and installs it as the process-wide default
 * CookieHandler, and lets callers rewrite URLs and supply their own connections. createConnection
 * applies the URL filter, then the connector, and falls back to URL.openConnection. It turns off
 * automatic redirects on each connection. In debug mode, the stack uses the SuningTrustManager
 * socket factory and gives HTTPS connections a hostname verifier that logs each host and then uses
 * the default verifier.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Can set custom SuningHurlConnector
 */
public class SuningHurlStack extends HurlStack {

	protected UrlFilter mUrlFilter;
	private CookieManager mCookieManager;
	protected SuningHurlConnector mHurlConnector;
	protected SuningRequestListener mRequestListener;

	public SuningHurlStack() {
		// VolleyLog.DEBUG is read only here. Changing it later does not change this stack's socket
		// factory.
		super(null, VolleyLog.DEBUG? SuningTrustManager.createSocketFactory() : null);
		mCookieManager = new SuningCookieManager(null, CookiePolicy.ACCEPT_ALL);
		// This is process-wide, and each new stack replaces the previous default handler.
		CookieHandler.setDefault(mCookieManager);
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		if (mUrlFilter != null) {
			// Whatever URL the filter returns is used from here on, by the connector and by the
			// protocol check below.
			url = mUrlFilter.performFiltering(url);
		}
		HttpURLConnection connection = null;
		if (mHurlConnector != null) {
			connection = mHurlConnector.openConnection(url);
		}
		if (connection == null) {
			connection = (HttpURLConnection) url.openConnection();
		}
		// Redirects are not followed by the connection itself; 3xx responses go back to Volley.
		connection.setInstanceFollowRedirects(false);
		// The cast assumes that an https URL opens an HttpsURLConnection.
		if (VolleyLog.DEBUG && "https".equals(url.getProtocol())) {
			((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {

				@Override
				public boolean verify(String hostname, SSLSession session) {
					SuningLog.w("SuningHurlStack.createConnection", "HostnameVerifier : " + hostname);
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});
		}
		return connection;
	}

	public void setHurlConnector(SuningHurlConnector hurlConnector){
		mHurlConnector = hurlConnector;
	}

	public void setRequestListener(SuningRequestListener listener) {
		mRequestListener = listener;
	}

	CookieStore getCookieStore() {
		return mCookieManager.getCookieStore();
	}

	protected CookieManager getCookieManager() {
		return mCookieManager;
	}

	public interface UrlFilter {

		/**
		 * Operates on URL.
		 * <p>
		 * If a filter returns a different URL object, the original URL with
		 * the intended destination will not be used.
		 */
		URL performFiltering(URL url);
	}

	public void setUrlFilter(UrlFilter urlFilter){
		mUrlFilter = urlFilter;
	}

	public final UrlFilter getUrlFilter() {
		return mUrlFilter;
	}
}
