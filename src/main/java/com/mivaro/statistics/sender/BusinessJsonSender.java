package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept business error records in JSON (queue sendQueuebusiJson).
 */
public class BusinessJsonSender extends DataSender {

    public static final String TYPE = "sendQueuebusiJson";

    public BusinessJsonSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
