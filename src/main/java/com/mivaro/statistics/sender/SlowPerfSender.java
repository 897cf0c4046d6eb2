package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept slow method traces (queue sendQueueSlowPerf).
 */
public class SlowPerfSender extends DataSender {

    public static final String TYPE = "sendQueueSlowPerf";

    public SlowPerfSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
