package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept custom events (queue sendQueuecus).
 */
public class CustomDataSender extends DataSender {

    public static final String TYPE = "sendQueuecus";

    public CustomDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
