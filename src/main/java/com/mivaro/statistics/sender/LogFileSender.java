package com.mivaro.statistics.sender;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.db.DbContract;
import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.DataStore;

import java.util.Map;

/**
 * Uploads the agent's log files once a zipped log waits in the queue sendQueueLogFile (made by
 * LogZipTask); the listener, if any, hears the result of each file.
 */
public class LogFileSender extends DataSender {

    public static final String TYPE = "sendQueueLogFile";

    private final CloudytraceLogFileUploadListener listener;

    public LogFileSender(DataStore dataStore, String url, NetClient netClient) {
        this(dataStore, url, netClient, null);
    }

    public LogFileSender(DataStore dataStore, String url, NetClient netClient,
            CloudytraceLogFileUploadListener listener) {
        super(dataStore, url, netClient);
        this.listener = listener;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void run() {
        Map<Long, String> waiting = dataStore.getQueue(TYPE);
        DbContract.uploadLogFiles(listener);
        for (Long id : waiting.keySet()) {
            dataStore.deleteDataById(id);
        }
    }
}
