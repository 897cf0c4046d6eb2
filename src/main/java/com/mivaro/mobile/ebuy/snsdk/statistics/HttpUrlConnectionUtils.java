package com.mivaro.mobile.ebuy.snsdk.statistics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connections that the app makes outside the net tasks.
 */
public class HttpUrlConnectionUtils {

    public static HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
