/*
 * Opens HTTP connections for downloads. The String overload parses the URL and delegates to the
 * URL overload, then sets an 8-second connect timeout, turns caching off and enables input.
 */
package com.mivaro.mobile.download.core;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionFactory {

	public static HttpURLConnection openConnection(String url)
			throws IOException {
		HttpURLConnection conn = openConnection(new URL(
				url));
		conn.setConnectTimeout(8000);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		return conn;
	}

	protected static HttpURLConnection openConnection(URL url)
			throws IOException {
		return HttpUrlConnectionUtils.openConnection(url);

	}

}
