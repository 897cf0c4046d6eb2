package com.mivaro.statistics.service;

import com.mivaro.statistics.data.EntryUtils;
import com.mivaro.statistics.model.SessionInfo;
import com.mivaro.statistics.task.SafeRunnable;
import com.mivaro.statistics.util.RunInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Puts one custom data entry into the custom queue, with the page (and, when asked, the page
 * before), time and session; a full queue is sent.
 */
public class CustomDataTask extends SafeRunnable {

    private static final int SEND_SIZE = 50;

    private final StatisticsService service;
    private final String eid;
    private final String value;
    private final String vid;
    private final Object custom;
    private final boolean withPreviousPage;

    public CustomDataTask(StatisticsService service, String eid, String value, String vid, Object custom,
            boolean withPreviousPage) {
        this.service = service;
        this.eid = eid;
        this.value = value;
        this.vid = vid;
        this.custom = custom;
        this.withPreviousPage = withPreviousPage;
    }

    @Override
    public void doRun() {
        JSONObject entry = new JSONObject();
        try {
            entry.put("eid", eid);
            entry.put("value", value == null ? "" : value);
            entry.put("vid", vid == null ? "" : vid);
            if (custom instanceof Map) {
                entry.put("custom", new JSONObject((Map<?, ?>) custom));
            } else {
                entry.put("custom", custom == null ? "" : String.valueOf(custom));
            }
            entry.put("time", EntryUtils.currentTime());
            entry.put("page", RunInfo.currentPage);
            entry.put("previousPage", withPreviousPage ? RunInfo.previousPage : "");
            entry.put("sessionId", SessionInfo.getId());
        } catch (JSONException e) {
            return;
        }
        service.customDataList.add(entry.toString());
        if (service.customDataList.size() >= SEND_SIZE) {
            service.sendQueue("sendQueueCustom");
        }
    }
}
