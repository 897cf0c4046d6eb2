package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept invalid module time records (queue sendQueueFst).
 */
public class FstDataSender extends DataSender {

    public static final String TYPE = "sendQueueFst";

    public FstDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
