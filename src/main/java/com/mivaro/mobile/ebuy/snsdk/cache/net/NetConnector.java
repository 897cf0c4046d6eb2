package com.mivaro.mobile.ebuy.snsdk.cache.net;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images over HTTP. A subclass may change how the connection is opened (for example rewrite the URL)
 * by overriding {@link #openConnection(String)}.
 */
public class NetConnector {
    private static final int TIMEOUT_MS = 15000;

    /** Opens the connection for url, or returns null when it cannot be opened. */
    public NetConnection openConnection(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            return new NetConnection(connection);
        } catch (IOException | ClassCastException e) {
            SuningLog.w("NetConnector", e);
            return null;
        }
    }

    public NetResult request(String url) throws IOException {
        NetConnection connection = openConnection(url);
        if (connection == null) {
            throw new IOException("cannot open " + url);
        }
        return connection.execute();
    }
}
