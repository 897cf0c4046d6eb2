package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept socket records (queue sendQueueSocket).
 */
public class SocketDataSender extends DataSender {

    public static final String TYPE = "sendQueueSocket";

    public SocketDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
