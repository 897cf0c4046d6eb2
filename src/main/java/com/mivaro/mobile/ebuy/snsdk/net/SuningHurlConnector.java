package com.mivaro.mobile.ebuy.snsdk.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connection for a URL in place of {@link URL#openConnection()}; returning null falls back to it.
 */
public interface SuningHurlConnector {

    HttpURLConnection openConnection(URL url) throws IOException;
}
