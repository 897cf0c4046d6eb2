package com.mivaro.statistics.sender;

import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;
import com.mivaro.statistics.tools.DataStore;

import java.util.Map;

/**
 * Sends the records of one queue that StatisticsService kept for later (saveDataToFile), oldest
 * first; each record the server takes leaves the queue, the first that fails stops the run.
 */
public abstract class DataSender implements Runnable {

    protected final DataStore dataStore;
    /** The server environment (ordinal of ServerEnv). */
    protected final String url;
    protected final NetClient netClient;

    protected DataSender(DataStore dataStore, String url, NetClient netClient) {
        this.dataStore = dataStore;
        this.url = url;
        this.netClient = netClient;
    }

    /** The name of the queue. */
    public abstract String getType();

    /** The address records of this queue go to. */
    protected String buildUrl() {
        // path not in the tree: guessed from the sibling request of net/DataSender.send (sdk/collect)
        return ServerEnv.of(url).buildUrl("sdk/collect?appKey=" + AgentUtils.encode(dataStore.get("appKey", ""))
                + "&queue=" + AgentUtils.encode(getType()));
    }

    @Override
    public void run() {
        for (Map.Entry<Long, String> record : dataStore.getQueue(getType()).entrySet()) {
            if (netClient.post(buildUrl(), record.getValue()) == null) {
                AgentLogger.info(getType() + " not sent, kept for later");
                return;
            }
            dataStore.deleteDataById(record.getKey());
        }
    }
}
