package com.mivaro.sastatistics.upload;

import android.util.Log;

import com.mivaro.sastatistics.tools.StatisticsConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Posts the collected statistics (system values and records) to the statistics server.
 */
public class DataUploader {

    private static final String TAG = "DataUploader";
    private static final int TIMEOUT = 15000;

    /** MD5 of the text as lower-case hex. */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Sends one batch. Returns true when the server took it, or when there is nothing to send;
     * false when sending is switched off or failed, so that the caller keeps the data.
     */
    public boolean send(String sysData, String typeData, String voicePath, String urlMode, Boolean httpEnabled) {
        if (typeData == null || typeData.length() == 0) {
            return true;
        }
        if (httpEnabled == null || !httpEnabled) {
            return false;
        }
        StatisticsConfig config = StatisticsConfig.getInstance();
        if (config == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            String body = "sysData=" + URLEncoder.encode(sysData, "UTF-8")
                    + "&typeData=" + URLEncoder.encode(typeData, "UTF-8");
            connection = (HttpURLConnection) new URL(config.getLogUrl(urlMode)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w(TAG, "send statistics failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
