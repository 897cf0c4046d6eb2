/*
 * Runs on its own thread, zipping the files directly inside the log directory into the given zip
 * path. It then uploads that zip together with the feedback id and the detail's pfkw value. A
 * response error code of 200 counts as success: the zip is deleted and the listener gets
 * onSuccess(200). Any other outcome calls onFail. setFilterListener() must be called before
 * start() for the filter to apply.
 */
package com.mivaro.oneplayer.feedback;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogTask extends Thread {
    private String url;
    private String logPath;
    private String zipPath;
    private int id;
    private FeedbackDetail detail;
    private IFeedBackListener listener;

    /**
     * Optional; supplies the file names allowed into the zip.
     */
    private IFeedBackFilterListener filterListener;

    public UploadLogTask(String url, String logPath, String zipPath, int id, FeedbackDetail detail, IFeedBackListener listener) {
        this.url = url;
        this.logPath = logPath;
        this.zipPath = zipPath;
        this.id = id;
        this.detail = detail;
        this.listener = listener;
    }

    public void setFilterListener(IFeedBackFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void run() {
        // An empty path means the zip file could not be created, so nothing is zipped or uploaded
        // and no listener is called.
        if (TextUtils.isEmpty(zipPath)) {
            return;
        }
        zipLogs(logPath, zipPath);
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            params.put("pfkw", detail.getPfkw());
            // The zip is sent as the "annex" part, with the id and pfkw as form fields.
            BaseLocalModel uploadLogReponse = HttpUtils.httpUpload(url, "annex", zipFile, params);
            if (null == uploadLogReponse || 200 != uploadLogReponse.getErrorCode()) {
                listener.onFail("upload log fail!");
            } else {
                if (zipFile.exists() && zipFile.canRead()) {
                    zipFile.delete();
                }
                // The listener receives 200 here, not the feedback id.
                listener.onSuccess(200);
            }
        } else {
            listener.onFail("upload log fail!");
        }
    }

    /**
     * 压缩日志
     */
    private void zipLogs(String logPath, String zipPath) {
        // Only files directly in logPath are zipped; subdirectories are skipped, not walked, and
        // each entry is named by the bare file name.
        File file = new File(logPath);
        if (!file.exists()) {
            LogUtils.error("log file not exists!");
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        LogUtils.error("zipFile length=" + files.length);
        // Files are copied through a 1024-byte buffer, so a 2500-byte file takes three reads of
        // 1024, 1024 and 452 bytes.
        int BUFFER = 1024;
        FileInputStream in = null;
        ZipOutputStream out = null;
        // Without a filter listener, or when it returns a null list, every file is zipped;
        // otherwise only files whose names are in the list are zipped.
        List<String> filterList = null == filterListener ? null : filterListener.fileFilter();
        try {
            byte data[] = new byte[BUFFER];
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            for (File file1 : files) {
                if (file1 == null || !file1.exists() || file1.isDirectory()) {
                    continue;
                }
                if (null == filterList || filterList.contains(file1.getName())) {
                    in = new FileInputStream(file1);

                    ZipEntry entry = new ZipEntry(file1.getName());
                    out.putNextEntry(entry);

                    int count;
                    while ((count = in.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.closeEntry();
                    // Each input is closed once its entry is written; the finally block covers the
                    // one still open when an exception cuts the loop short.
                    closeQuietly(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("logpath zip fail!" + e.getMessage());
            if (null != listener) {
                listener.onFail("logpath zip error");
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Close errors are ignored so that a failure closing one stream does not stop the other from
     * being closed.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
