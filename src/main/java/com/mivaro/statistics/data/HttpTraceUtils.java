package com.mivaro.statistics.data;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the traced URL connections: times, header text, and the entry of the request the
 * thread is making.
 */
public final class HttpTraceUtils {

    private HttpTraceUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** "name: value1,value2" lines; null or empty headers give "". */
    public static String headersToString(Map<String, List<String>> headers) {
        if (headers == null || headers.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (header.getKey() != null) {
                sb.append(header.getKey()).append(": ");
            }
            List<String> values = header.getValue();
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    sb.append(values.get(i));
                }
            }
        }
        return sb.toString();
    }

    /** Makes the entry the current one of this thread, where the proxy selector finds it. */
    public static void updateEntry(HttpInformationEntry entry) {
        HttpInformationEntry.setEntry(entry);
    }
}
