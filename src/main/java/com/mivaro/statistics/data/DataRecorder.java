/*
 * Turns one record into a single delimited string and stores it through the service's data store
 * under its type, returning the new row id or -1 on failure.
 */
package com.mivaro.statistics.data;

import android.text.TextUtils;

import com.mivaro.statistics.service.StatisticsService;

import java.util.Map;

/**
 * record data
 */
public class DataRecorder {
    /**
     * Set to true on every record attempt, before the insert runs, and never reset here.
     */
    public static boolean recorded = false;

    /**
     * @param type record type
     * @param map  value map
     * @return id
     */
    public static long recordMap(String type, String key, Map<String, Object> map) {
        recorded = true;
        // The page id is kept under the empty-string key; when it is missing, the service's
        // current page is used and written back into the caller's map.
        String pageId = (String) map.get("");
        if (TextUtils.isEmpty(pageId)) {
            pageId = StatisticsService.getInstance().getCurrentPage().toString();
            map.put("", pageId);
        }
        StringBuilder sb = new StringBuilder(200);
        // Each entry becomes "key:value!@!" in the map's iteration order, with values cast to
        // String, and the record ends with "key_data:" plus the key; for example, {"":"P"} with
        // key "k" gives ":P!@!key_data:k".
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(":").append((String) entry.getValue()).append("!@!");
        }
        sb.append("key_data").append(":").append(key);
        return StatisticsService.getInstance().getDataStore().insertData(type, sb.toString());
    }

    /**
     * @param type  record type
     * @param value key data
     * @return id
     */
    public static long recordFields(String pageId, String type, String key, String value) {
        recorded = true;
        // The layout is page id, "!@!", type:key, "!@!key_data:", then the value; for example,
        // page "P", type "t", key "k" and value "v" give "P!@!t:k!@!key_data:v".
        String record = "" + (TextUtils.isEmpty(pageId) ? StatisticsService.getInstance().getCurrentPage().toString() : pageId)
                + "!@!" + type + ":" + key + "!@!key_data:" + value;
        return StatisticsService.getInstance().getDataStore().insertData(type, record);
    }
}
