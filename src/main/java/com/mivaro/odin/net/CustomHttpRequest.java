package com.mivaro.odin.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET or POST (form) requests of the device binding, run off the main thread; the callback hears
 * the answer's text (HTTP 200) or the failure on the main thread.
 */
public class CustomHttpRequest {

    private static final int TIMEOUT = 15000;

    private final Handler mainHandler;

    public CustomHttpRequest(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface DataCallback {
        void onSuccess(String result);

        void onFail();
    }

    public void httpGetByHttpClient(final String url, final DataCallback callback, final NameValuePair... params) {
        start(url, callback, false, params);
    }

    public void httpPostByHttpClient(final String url, final DataCallback callback, final NameValuePair... params) {
        start(url, callback, true, params);
    }

    private void start(final String url, final DataCallback callback, final boolean post, final NameValuePair[] params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request(url, post, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        }, "odin_request").start();
    }

    private static String request(String url, boolean post, NameValuePair[] params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            String target = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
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
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
