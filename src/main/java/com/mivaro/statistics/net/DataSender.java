package com.mivaro.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.statistics.data.DataRecorder;
import com.mivaro.statistics.data.Environment2;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.http.UrlPath;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.util.DeviceInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the monitoring server of the app key: fetches the settings, posts the queues' data
 * and uploads files. Data that can't be sent is kept in the data store for a later send.
 */
public class DataSender {

    private static final int TIMEOUT = 15000;

    private final String appKey;

    public DataSender(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    /** Whether sending makes sense now: a connection and no shutdown flush going on. */
    public static boolean canSend(String tag) {
        Context context = StatisticsService.appContext;
        if (context == null || Environment2.flushing || TextUtils.isEmpty(DeviceInfo.getNetworkType(context))) {
            Log2.debug(tag, "no sending now");
            return false;
        }
        return true;
    }

    public void fetchSettings() {
        try {
            String body = request(UrlPath.buildUrl("sdk/settings?appKey=" + URLEncoder.encode(appKey, "UTF-8")),
                    null, null);
            if (!TextUtils.isEmpty(body)) {
                StatisticsService.getInstance().getConfigManager().apply(new JSONObject(body));
            }
        } catch (Exception e) {
            Log2.record("DataSender.fetchSettings", e);
        }
    }

    /**
     * Posts one queue's data. When it fails and record is true, the data is kept in the data
     * store; returns whether the server took it.
     */
    public boolean send(String queue, String json, Map<String, Object> data, boolean record) {
        boolean sent = false;
        if (canSend(queue)) {
            try {
                // path not in the tree: guessed from the method's name and UrlPath's hosts
                String url = UrlPath.buildUrl("sdk/collect?appKey=" + URLEncoder.encode(appKey, "UTF-8")
                        + "&queue=" + URLEncoder.encode(queue, "UTF-8"));
                sent = request(url, json.getBytes("UTF-8"), "application/json; charset=UTF-8") != null;
            } catch (Exception e) {
                Log2.record("DataSender.send", e);
            }
        }
        if (!sent && record) {
            DataRecorder.recordMap(queue, json, data);
        }
        return sent;
    }

    /** Uploads a file of the given kind with the common info; returns whether the server took it. */
    public boolean uploadFile(String kind, File file, String info) {
        if (!canSend(kind)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                content.write(buffer, 0, n);
            }
            // path not in the tree: guessed from the method's name and UrlPath's hosts
            String url = UrlPath.buildUrl("sdk/file?appKey=" + URLEncoder.encode(appKey, "UTF-8") + "&kind="
                    + URLEncoder.encode(kind, "UTF-8") + "&name=" + URLEncoder.encode(file.getName(), "UTF-8")
                    + "&info=" + URLEncoder.encode(info == null ? "" : info, "UTF-8"));
            return request(url, content.toByteArray(), "application/octet-stream") != null;
        } catch (Exception e) {
            Log2.record("DataSender.uploadFile", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** GET without a body, else POST; the answer's text on HTTP 200, else null. */
    static String request(String url, byte[] body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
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
        } finally {
            connection.disconnect();
        }
    }
}
