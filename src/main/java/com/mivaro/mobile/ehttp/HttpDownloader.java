package com.mivaro.mobile.ehttp;

import com.mivaro.mobile.util.FileUtils;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files on the calling thread. The file is written only on HTTP 200; a failed download
 * leaves no file behind.
 */
public class HttpDownloader {

    private static final String TAG = "HttpDownloader";

    /**
     * Fetches the address (POSTing body as JSON when given, with the token as the "token"
     * header) into filePath.
     */
    public static void download(String url, String body, String filePath, String token, DownloadListener listener) {
        int code = -1;
        String error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                save(connection, filePath, listener);
            } else {
                error = connection.getResponseMessage();
            }
        } catch (IOException e) {
            Logger.e(TAG, "download failed: " + url, e);
            code = -1;
            error = e.getMessage();
            new File(filePath).delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (listener != null) {
            listener.onFinish(code, error);
        }
    }

    /**
     * Fetches the address into localPath with a plain GET.
     */
    public static void fetchFile(String url, String localPath, DownloadListener listener) {
        download(url, null, localPath, null, listener);
    }

    private static void save(HttpURLConnection connection, String filePath, DownloadListener listener)
            throws IOException {
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        int max = connection.getContentLength();
        InputStream in = connection.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int progress = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                progress += count;
                if (listener != null) {
                    listener.onProgress(progress, max);
                }
            }
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }
}
