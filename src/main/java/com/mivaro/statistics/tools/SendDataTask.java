package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.util.CryptoUtils;

import org.json.JSONObject;

/**
 * Sends one kind of data that StatisticsService collected (sendMonitorData) with the common data;
 * data that can't be sent now is kept in its queue for a later send (saveDataToFile). Either way
 * the stored copies of it are dropped.
 */
abstract class SendDataTask implements Runnable {

    protected final StatisticsService service;
    private final String queue;
    private final String[] storeKeys;

    SendDataTask(StatisticsService service, String queue, String... storeKeys) {
        this.service = service;
        this.queue = queue;
        this.storeKeys = storeKeys;
    }

    /** What is sent; nothing is sent when empty. */
    abstract String data();

    /** Keeps the data in the queue for a later send. */
    void keep() {
        service.saveDataToFile(data(), queue, CryptoUtils.generateKey());
    }

    @Override
    public void run() {
        String data = data();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        boolean sent = false;
        if (service.canSend()) {
            try {
                // path and body key (the queue's name) not in the tree: guessed from the sibling request of
                // net/DataSender.send (sdk/collect)
                String body = new JSONObject().put("sys_data", service.getCommonData().toJson()).put(queue, data)
                        .toString();
                String url = ServerEnv.of(service.getUrl()).buildUrl("sdk/collect?appKey="
                        + AgentUtils.encode(service.appKey) + "&queue=" + AgentUtils.encode(queue));
                sent = NetClient.getInstance(service.context).post(url, body) != null;
            } catch (Exception e) {
                AgentLogger.printException(e);
            }
        }
        AgentLogger.info(queue + (sent ? " sent" : " kept for later"));
        if (!sent) {
            keep();
        }
        for (String key : storeKeys) {
            service.getDataStore().delete(key);
        }
    }
}
