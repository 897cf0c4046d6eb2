package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept ANR records (queue sendQueueAnr).
 */
public class AnrDataSender extends DataSender {

    public static final String TYPE = "sendQueueAnr";

    public AnrDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
