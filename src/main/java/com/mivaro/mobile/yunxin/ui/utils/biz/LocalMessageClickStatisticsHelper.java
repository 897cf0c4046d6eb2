/*
 * Counts clicks per message id in a process-wide singleton and exports the counts as JSON.
 * increaseClickData adds to an in-memory map. getClickData turns the map into an array of
 * messageId and count objects, with count as a string, and can empty the map afterward. Counts
 * live only in memory.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalMessageClickStatisticsHelper {

    private static LocalMessageClickStatisticsHelper instance;

    private HashMap<String, Integer> clickDataCache;

    private LocalMessageClickStatisticsHelper() {
        clickDataCache = new HashMap<>();
    }

    /**
     * Created lazily, with a second null check under the class lock; later calls return the same
     * instance.
     */
    public static LocalMessageClickStatisticsHelper getInstance() {
        if (instance == null) {
            synchronized (LocalMessageClickStatisticsHelper.class) {
                if (instance == null) {
                    instance = new LocalMessageClickStatisticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A first click stores 1, and each later click adds one, so three calls give 3. A null id is
     * counted like any other key.
     */
    public void increaseClickData(String messageId) {
        int originClickCount = 0;
        if (clickDataCache.containsKey(messageId)) {
            originClickCount = clickDataCache.get(messageId);
        }
        clickDataCache.put(messageId, ++originClickCount);
    }

    /**
     * Returns null rather than an empty array when nothing is counted, and also returns null if
     * building the JSON throws. Clearing happens only after the loop, so a failed build leaves the
     * counts in place.
     */
    public JSONArray getClickData(boolean clear) {
        if (clickDataCache == null || clickDataCache.isEmpty()) {
            return null;
        }
        JSONArray data = null;
        try {
            data = new JSONArray();
            Set<Map.Entry<String, Integer>> cacheSet = clickDataCache.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = cacheSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("messageId", entry.getKey());
                object.put("count", String.valueOf(entry.getValue()));
                data.put(object);
            }
            if (clear) {
                clearClickData();
            }
        } catch (Throwable e) {
            return null;
        }

        return data;
    }

    public void clearClickData() {
        clickDataCache.clear();
    }
}
