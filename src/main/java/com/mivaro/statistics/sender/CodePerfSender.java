package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept code performance records (queue sendQueueCodePerf).
 */
public class CodePerfSender extends DataSender {

    public static final String TYPE = "sendQueueCodePerf";

    public CodePerfSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
