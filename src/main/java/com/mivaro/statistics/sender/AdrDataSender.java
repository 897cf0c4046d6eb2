package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept stall records (queue sendQueueAdr).
 */
public class AdrDataSender extends DataSender {

    public static final String TYPE = "sendQueueAdr";

    public AdrDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
