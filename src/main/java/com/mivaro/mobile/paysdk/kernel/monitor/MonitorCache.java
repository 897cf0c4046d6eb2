/*
 * Process-wide singleton that groups response codes by scene name. addResponse appends to the
 * scene's list. report then sends one JSON string per scene, together with an order id, through
 * MonitorReporter and empties the cache afterwards.
 */
package com.mivaro.mobile.paysdk.kernel.monitor;

import com.alibaba.fastjson.JSON;

import com.mivaro.mobile.paysdk.kernel.monitor.report.MonitorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MonitorCache {

    private static MonitorCache instance;

    /**
     * Each scene keeps its responses in arrival order, but HashMap gives no defined order between
     * scenes.
     */
    private Map<String, List<ResponseInfo>> scenes = new HashMap<>();

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    MonitorCache() {
    }

    public static synchronized MonitorCache getInstance() {
        if (instance == null) {
            instance = new MonitorCache();
        }
        return instance;
    }

    public void addResponse(String scene, int code, String message) {
        // Responses with a null scene are dropped, while a null message is accepted.
        if (scene == null) {
            return;
        }
        ResponseInfo responseInfo = new ResponseInfo(code, message);
        // The first response for a scene creates its list. For example, two calls with scene "pay"
        // leave one entry holding two responses.
        if (scenes.get(scene) == null) {
            List<ResponseInfo> responseInfos = new ArrayList<>();
            responseInfos.add(responseInfo);
            scenes.put(scene, responseInfos);
        } else {
            scenes.get(scene).add(responseInfo);
        }
    }

    public void report(String payOrderId) {
        // With nothing cached, no request is sent.
        if (scenes == null || scenes.isEmpty()) {
            return;
        }
        new MonitorReporter().reportMonitor(payOrderId, buildPayloads());
        // Safe to clear here because buildPayloads has already turned every entry into a new
        // string, so the list passed to the reporter no longer depends on the map.
        clear();
    }

    private ArrayList buildPayloads() {
        ArrayList payloads = new ArrayList<>();
        Iterator iterator;
        Map.Entry entry;
        if (scenes == null) {
            return payloads;
        }

        iterator = scenes.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            Map<String, Object> payloadMap = new HashMap<>();
            payloadMap.put("monitorScene", entry.getKey());
            payloadMap.put("responseInfos", buildResponseList((List) entry.getValue()));
            // Each scene becomes its own JSON string, such as
            // {"monitorScene":"pay","responseInfos":[{"responseCode":"200"}]}; key order follows
            // the HashMaps.
            payloads.add(JSON.toJSONString(payloadMap));
        }
        return payloads;
    }

    private ArrayList buildResponseList(List<ResponseInfo> responseInfos) {
        ArrayList<Map<String, String>> responseList = new ArrayList<>();
        for (ResponseInfo responseInfo : responseInfos) {
            Map<String, String> map = new HashMap<>();
            // Only the code is written, converted to text, so 200 becomes "200".
            map.put("responseCode", "" + responseInfo.getCode());
            responseList.add(map);
        }
        return responseList;
    }

    class ResponseInfo {
        private int code;

        public int getCode() {
            return code;
        }

        private String message;

        ResponseInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public void clear() {
        if (scenes != null) {
            scenes.clear();
        }
    }
}
