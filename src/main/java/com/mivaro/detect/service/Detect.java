package com.mivaro.detect.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the device's description to the detect service, which answers with the device token
 * that goes with the "detect" parameter (GestureUtils).
 */
public final class Detect {

    private static final String TAG = "Detect";

    private Detect() {
    }

    public static void sendDeviceInfo(Context context, final String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String body = deviceInfo(context.getApplicationContext()).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body);
            }
        }, "detect_device_info").start();
    }

    private static JSONObject deviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            info.put("density", (double) dm.density);
            info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("packageName", context.getPackageName());
        } catch (Exception e) {
            Log.w(TAG, "device info: " + e);
        }
        return info;
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) > 0) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            String token = new JSONObject(buffer.toString("UTF-8")).optString("token");
            if (!TextUtils.isEmpty(token)) {
                GestureUtils.setToken(token);
            }
        } catch (Exception e) {
            Log.w(TAG, "send device info failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
