package com.mivaro.statistics.net;

import android.content.Context;

import com.mivaro.statistics.tools.AgentLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The agent's HTTP client for the monitoring server: GET for the settings, POST for data and
 * files. Answers the body text on HTTP 200, else null.
 */
public final class NetClient {

    private static final int TIMEOUT = 15000;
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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AgentLogger.info("NetClient " + url + " -> " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            AgentLogger.info("NetClient " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
