package com.mivaro.statistics.sender;

import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

/**
 * Sends the kept Ajax errors (queue sendQueueAjax).
 */
public class AjaxErrorSender extends DataSender {

    public static final String TYPE = "sendQueueAjax";

    public AjaxErrorSender(DataStore dataStore, String url, NetClient netClient) {
        super(dataStore, url, netClient);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
