package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept crash records (queue sendQueuecrash).
 */
public class CrashDataSender extends DataSender {

    public static final String TYPE = "sendQueuecrash";

    public CrashDataSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
