package com.mivaro.mobile.ehttp;

import com.mivaro.mobile.util.FileUtils;
import com.mivaro.mobile.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * An upload: a multipart POST of the text parameters and the files (field name -> local path) to
 * the address, on its own thread. The listener hears the start, the bytes sent of the files, and
 * the answer's text.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    private static final String LINE_END = "\r\n";

    private final String url;

    private final Map<String, String> params;

    private final Map<String, String> fileParams;

    private HttpRequestListener listener;

    public HttpRequest(String url, Map<String, String> params, Map<String, String> fileParams) {
        this.url = url;
        this.params = params;
        this.fileParams = fileParams;
    }

    public void setListener(HttpRequestListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                String answer = send();
                if (listener != null) {
                    listener.onSuccess(answer);
                }
            }
        }, TAG).start();
    }

    private String send() {
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        out.writeBytes("--" + boundary + LINE_END);
                        out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                        out.writeBytes(LINE_END);
                        out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                        out.writeBytes(LINE_END);
                    }
                }
                if (fileParams != null) {
                    long total = 0;
                    for (String path : fileParams.values()) {
                        total += path == null ? 0 : new File(path).length();
                    }
                    long sent = 0;
                    for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                        File file = entry.getValue() == null ? null : new File(entry.getValue());
                        if (file == null || !file.isFile()) {
                            continue;
                        }
                        out.writeBytes("--" + boundary + LINE_END);
                        out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                                + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                        out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
                        out.writeBytes(LINE_END);
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = in.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                                sent += count;
                                if (listener != null) {
                                    listener.onProgress(sent, total);
                                }
                            }
                        } finally {
                            FileUtils.closeQuietly(in);
                        }
                        out.writeBytes(LINE_END);
                    }
                }
                out.writeBytes("--" + boundary + "--" + LINE_END);
                out.flush();
            } finally {
                out.close();
            }
            InputStream in = connection.getResponseCode() / 100 == 2
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, count);
                }
            } finally {
                FileUtils.closeQuietly(in);
            }
            return new String(answer.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "request failed: " + url, e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
