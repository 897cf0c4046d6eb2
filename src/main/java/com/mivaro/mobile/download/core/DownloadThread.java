package com.mivaro.mobile.download.core;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers the bytes startPos + downloaded .. endPos of the file into targetFile at their
 * place, reporting them to the task. It stops when the task is cancelled or paused; the task
 * hears of the end (finished) or of a failure (status 9, or 6 without a network).
 */
public class DownloadThread extends Thread {

    private static final long SAVE_INTERVAL = 500;

    private final DownloadTask task;
    private final URL url;
    private final File targetFile;
    private final long startPos;
    private final long endPos;
    private final long downloaded;

    public DownloadThread(DownloadTask task, URL url, File targetFile, long startPos, long endPos, long downloaded) {
        this.task = task;
        this.url = url;
        this.targetFile = targetFile;
        this.startPos = startPos;
        this.endPos = endPos;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        long position = startPos + downloaded;
        try {
            connection = ConnectionFactory.openConnection(url.toString());
            connection.setRequestProperty("Range", "bytes=" + position + "-" + endPos);
            in = connection.getInputStream();
            if (position > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // The server ignored the range and sends the whole file: it is written from the
                // start.
                task.increaseDownloadedLength((int) -downloaded);
                position = 0;
            }
            out = new RandomAccessFile(targetFile, "rw");
            out.seek(position);
            byte[] buffer = new byte[8192];
            long lastSave = System.currentTimeMillis();
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (task.isCancelled() || task.getStatus() == 4) {
                    task.saveProgress();
                    return;
                }
                out.write(buffer, 0, count);
                task.increaseDownloadedLength(count);
                long now = System.currentTimeMillis();
                if (now - lastSave >= SAVE_INTERVAL) {
                    lastSave = now;
                    task.saveProgress();
                    task.saveDownloadInfo();
                }
            }
            task.saveProgress();
            if (task.getDownloadInfo().getDownlength() >= task.getDownloadInfo().getFilesize()) {
                task.notifyFinished();
            } else {
                task.updateStatus(9);
            }
        } catch (IOException e) {
            SuningLog.e("DownloadThread", e);
            task.saveProgress();
            task.updateStatus(SuningDownloadService.isNetworkAvailable() ? 9 : 6);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                SuningLog.e("DownloadThread", e);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
