package com.mivaro.statistics.network;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.data.HttpTraceUtils;
import com.mivaro.statistics.queue.DataQueues;

import java.net.URL;

/**
 * Request side of the HTTP monitoring: the address an entry is kept under, and the end of an
 * entry, which puts it in the agent's HTTP queue (http_data), a failed one in its error queue.
 */
public final class NetworkUtils2 {

    /** Entries kept per queue while the agent does not send. */
    private static final int MAX_QUEUED = 200;

    private NetworkUtils2() {
    }

    /** scheme://host[:port]/path without the query; refer, when given, stands for the host. */
    public static String buildHostUrl(URL url, String refer) {
        String host = TextUtils.isEmpty(refer) ? url.getHost() : refer;
        StringBuilder sb = new StringBuilder(url.getProtocol()).append("://").append(host);
        if (TextUtils.isEmpty(refer) && url.getPort() != -1) {
            sb.append(':').append(url.getPort());
        }
        return sb.append(url.getPath()).toString();
    }

    /** Ends the entry once; e is the failure of the request, null when it was answered. */
    public static void finishEntry(HttpInformationEntry entry, Exception e) {
        if (entry == null || entry.isEnd()) {
            return;
        }
        entry.setEnd(true);
        entry.setEndTime(HttpTraceUtils.currentTime());
        if (e != null) {
            entry.setErrorMessage(e.getClass().getName() + ": " + e.getMessage());
        }
        if (HttpInformationEntry.getEntry() == entry) {
            HttpInformationEntry.setEntry(null);
        }
        if (entry.isAddToHttpList()) {
            add(entry.isError() ? DataQueues.httpErrorList : DataQueues.httpList, entry.toString());
        }
    }

    private static void add(java.util.List<String> queue, String item) {
        synchronized (queue) {
            if (queue.size() >= MAX_QUEUED) {
                queue.remove(0);
            }
            queue.add(item);
        }
    }
}
