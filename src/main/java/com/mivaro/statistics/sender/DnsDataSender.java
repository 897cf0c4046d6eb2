package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept DNS check data (queue sendQueuedns).
 */
public class DnsDataSender extends DataSender {

    public static final String TYPE = "sendQueuedns";

    public DnsDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
