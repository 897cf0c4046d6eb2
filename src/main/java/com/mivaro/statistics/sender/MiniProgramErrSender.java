package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept mini program errors (queue sendQueueMiniProgramErr).
 */
public class MiniProgramErrSender extends DataSender {

    public static final String TYPE = "sendQueueMiniProgramErr";

    public MiniProgramErrSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
