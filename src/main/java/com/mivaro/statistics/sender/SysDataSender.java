package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept system, run, HTTP, performance and time data (queue sendQueuesys).
 */
public class SysDataSender extends DataSender {

    public static final String TYPE = "sendQueuesys";

    public SysDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
