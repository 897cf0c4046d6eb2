package com.mivaro.oneplayer.commonutils.download;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the player's ad materials, one file after another on one thread, into the folder and
 * name each DownloadParams gives (through a ".tmp" file, so a half file is never taken for a
 * material). pause holds the download between two reads, resume lets it go on. At most maxTasks
 * files are taken.
 */
public class OPDownloadManager {

    /** Error code of a download that failed before an HTTP answer (no network, bad address ...). */
    public static final int ERROR_IO = -1;

    private final List<DownloadParams> tasks;
    private final OnDownloadListener listener;
    private boolean paused;

    private OPDownloadManager(Builder builder) {
        int count = Math.min(builder.tasks.size(), builder.maxTasks);
        this.tasks = new ArrayList<>(builder.tasks.subList(0, count));
        this.listener = builder.listener != null ? builder.listener : new OnDownloadListener() {
        };
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int success = 0;
                for (DownloadParams params : tasks) {
                    if (download(params)) {
                        success++;
                    }
                }
                listener.onComplete(success, tasks.size() - success);
            }
        }, "op-download").start();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    private synchronized void waitWhilePaused() throws InterruptedException {
        while (paused) {
            wait();
        }
    }

    private boolean download(DownloadParams params) {
        File target = new File(params.dir, params.fileName);
        File temp = new File(params.dir, params.fileName + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                listener.onError(params.url, "http " + code, code);
                return false;
            }
            long size = connection.getContentLength();
            listener.onPrepared(params.url, size, params.fileName);
            listener.onStart(params.url, size, target.getAbsolutePath());
            File dir = new File(params.dir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    waitWhilePaused();
                    out.write(buffer, 0, read);
                    done += read;
                    listener.onUpdate(params.url, done, size > 0 ? (int) (done * 100 / size) : 0);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                listener.onError(params.url, "rename failed", ERROR_IO);
                return false;
            }
            listener.onSuccess(params.url, target.getAbsolutePath());
            return true;
        } catch (Exception e) {
            LogUtils.error("download " + params.url + " failed: " + e.getMessage());
            temp.delete();
            listener.onError(params.url, e.getMessage(), ERROR_IO);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {

        private final List<DownloadParams> tasks = new ArrayList<>();
        private OnDownloadListener listener;
        private int maxTasks = Integer.MAX_VALUE;

        /** One file: url saved as dir + fileName. */
        public Builder(Context context, String url, String fileName, String dir) {
            tasks.add(new DownloadParams(url, dir, fileName));
        }

        public Builder(Context context, ArrayList<DownloadParams> list) {
            if (list != null) {
                tasks.addAll(list);
            }
        }

        public Builder setMaxTasks(int maxTasks) {
            this.maxTasks = maxTasks;
            return this;
        }

        public Builder setListener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public OPDownloadManager build() {
            return new OPDownloadManager(this);
        }
    }
}
