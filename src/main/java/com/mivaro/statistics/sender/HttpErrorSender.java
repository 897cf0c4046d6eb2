package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept HTTP request errors (queue sendQueuecusHttpError).
 */
public class HttpErrorSender extends DataSender {

    public static final String TYPE = "sendQueuecusHttpError";

    public HttpErrorSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
