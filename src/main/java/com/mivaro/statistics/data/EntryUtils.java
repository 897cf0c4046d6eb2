package com.mivaro.statistics.data;

import com.mivaro.statistics.buffer.LogBuffer;
import com.mivaro.statistics.service.StatisticsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Helpers for the collected entries: times, sampling and turning the queues into the JSON that is
 * sent. Turning a queue into JSON takes its entries out of it.
 */
public final class EntryUtils {

    private static final Random RANDOM = new Random();

    private EntryUtils() {
    }

    /** Now as yyyy-MM-dd HH:mm:ss.SSS. */
    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** A time given by the app: positive values stay, others become -1 (not set). */
    public static long normalizeTime(long time) {
        return time > 0 ? time : -1;
    }

    /** 0 to bound - 1. */
    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static boolean isAdrEnabled() {
        return StatisticsService.getInstance().getConfigManager().adrEnabled;
    }

    public static void flushLogs() {
        LogBuffer.flush();
    }

    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /** The queue's entries as a JSON array, taken out of the queue; null when it is empty. */
    public static String toJson(List<?> queue) {
        JSONArray array = drain(queue);
        return array == null ? null : array.toString();
    }

    /** The queue's entries as {"name": [...]}, taken out of the queue; null when it is empty. */
    public static String toJson(String name, List<?> queue) {
        JSONArray array = drain(queue);
        if (array == null) {
            return null;
        }
        try {
            return new JSONObject().put(name, array).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray drain(List<?> queue) {
        List<Object> entries;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return null;
            }
            entries = new ArrayList<Object>(queue);
            queue.clear();
        }
        JSONArray array = new JSONArray();
        for (Object entry : entries) {
            array.put(entry instanceof JSONObject || entry instanceof JSONArray ? entry : String.valueOf(entry));
        }
        return array;
    }
}
