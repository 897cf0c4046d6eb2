package com.mivaro.sastatistics.tools;

import com.google.gson.Gson;
import com.mivaro.sastatistics.tools.entity.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the statistics config of the app key when a session starts; its log URLs are used for
 * sending from then on.
 */
final class SettingsThread extends Thread {

    private final StatisticsService service;

    SettingsThread(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        StatisticsConfig config = StatisticsConfig.getInstance();
        if (config == null || !service.isHttpEnabled()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(config.getConfigUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            Config result = new Gson().fromJson(out.toString("UTF-8"), Config.class);
            if (result != null) {
                config.setConfig(result);
                Logger.debug("config: " + result);
            }
        } catch (Exception e) {
            Logger.debug("get config failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
