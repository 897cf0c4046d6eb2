package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept app launch records (queue sendQueueAcs).
 */
public class AcsDataSender extends DataSender {

    public static final String TYPE = "sendQueueAcs";

    public AcsDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
