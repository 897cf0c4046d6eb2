package com.mivaro.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one address to a file on its own thread. A failed download leaves no file behind.
 */
public class DownloadTask {

    private final String url;

    private final String filePath;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile DownloadListener listener;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                });
                final boolean success = download();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish(success);
                        }
                    }
                });
            }
        }, "DownloadTask").start();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private boolean download() {
        File target = new File(filePath);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            final long allSize = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long nowSize = 0;
            int lastPercent = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                nowSize += count;
                final int percent = allSize > 0 ? (int) (nowSize * 100 / allSize) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final long done = nowSize;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(Math.max(allSize, 0), done, percent);
                            }
                        }
                    });
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e("DownloadTask", "download failed: " + url, e);
            FileUtils.closeQuietly(out);
            out = null;
            target.delete();
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
