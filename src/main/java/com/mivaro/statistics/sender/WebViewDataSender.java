package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept web view page data (queue sendQueueWebView).
 */
public class WebViewDataSender extends DataSender {

    public static final String TYPE = "sendQueueWebView";

    public WebViewDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
