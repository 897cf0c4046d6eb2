package com.mivaro.statistics.net;

import android.content.Context;

import com.mivaro.statistics.tools.AgentLogger;

/**
 * The agent's HTTP client for the monitoring server: GET for the settings, POST for data and
 * files. Answers the body text on HTTP 200, else null.
 */
public final class NetClient {

    private static NetClient instance;

    private NetClient() {
    }

    public static synchronized NetClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    public String get(String url) {
        return request(url, null, null);
    }

    public String post(String url, String body) {
        try {
            return request(url, body.getBytes("UTF-8"), "application/json; charset=UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String upload(String url, byte[] content) {
        return request(url, content, "application/octet-stream");
    }

    private String request(String url, byte[] body, String contentType) {
        try {
            return DataSender.request(url, body, contentType);
        } catch (Exception e) {
            AgentLogger.info("NetClient " + url + " failed: " + e);
            return null;
        }
    }
}
