package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept JS errors (queue sendQueueJs).
 */
public class JsErrorSender extends DataSender {

    public static final String TYPE = "sendQueueJs";

    public JsErrorSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
