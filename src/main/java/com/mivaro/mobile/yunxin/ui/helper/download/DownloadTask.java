/*
 * Downloads a file in one pass without resume. It requires a 200 response, writes the whole body
 * into a fresh temporary file while reporting percentage progress, then renames that file to the
 * save path and reports success to the listener. Any exception removes both files and reports
 * failure.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * function     : 文件下载
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    private String downloadUrl;//源地址
    private String savePath;//保存位置
    private String tmpPath;//缓存地址
    private OnDownloadListener listener;//回调监听
    private Context context;

    public DownloadTask(Context context, String downloadUrl, String savePath, String tmpPath,
                        OnDownloadListener listener ) {
        this.context=context;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.listener = listener;
        this.tmpPath = tmpPath;
    }

    @Override
    public void run() {
        // A missing url or save path returns without any listener callback, unlike the failure
        // paths below.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)) {
            SuningLog.w(TAG, "invalid params");
            return;
        }
        SuningLog.i(TAG, "Start download url = " + downloadUrl);

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();//连接
            // Any status other than 200 fails before the temporary file is created.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
                return;
            }
            int length = urlConnection.getContentLength();//获取文件长度
            inputStream = urlConnection.getInputStream();//获取输入流
            // Opening without append replaces whatever an earlier attempt left in the temporary
            // file.
            outputStream = new FileOutputStream(tmpPath);
            long downloadlength = 0;
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                downloadlength = downloadlength + len;
                outputStream.write(buffer, 0, len);
                // Progress is the bytes read so far against the reported length: 4096 of 8000
                // bytes gives 409600 / 8000 = 51.
                int percentage = (int) (downloadlength * 100 / length);
                if (listener != null) {
                        listener.onDownloadProgress(percentage);
                }
            }
            outputStream.flush();
            File tmpFile = new File(tmpPath);
            File file = new File(savePath);
            if (tmpFile.exists()) {
                // A failed rename leaves the temporary file in place and reports failure instead
                // of success.
                if (!tmpFile.renameTo(file)) {
                    SuningLog.w(TAG, "rename failed");
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                    return;
                }
                tmpFile.delete();
            }
            if (listener != null) {
                    listener.onDownloadSuccess(downloadUrl, savePath);
            }
        } catch (Exception e) {
            // Both the save file and the temporary file are deleted, so a retry starts from
            // nothing.
            File file = new File(savePath);
            File tmpFile = new File(tmpPath);
            if (file.exists()) {
                file.delete();
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (listener != null) {
                listener.onDownloadFailed();
            }
        } finally {
            // Close errors are swallowed so that the connection is still disconnected.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {

            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

}
