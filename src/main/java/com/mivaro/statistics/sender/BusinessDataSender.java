package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept business error records (queue sendQueuebusi).
 */
public class BusinessDataSender extends DataSender {

    public static final String TYPE = "sendQueuebusi";

    public BusinessDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
