package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept web view request errors (queue sendQueueWebViewError).
 */
public class WebViewErrorSender extends DataSender {

    public static final String TYPE = "sendQueueWebViewError";

    public WebViewErrorSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
