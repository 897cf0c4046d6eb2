/*
 * Downloads a file with resume support. Bytes go into a temporary file, and its current length
 * becomes the start of an HTTP Range request. The response is appended to that file, which is
 * renamed to the save path on completion. Progress, success and failure reach the listener through
 * three protected hooks, all called on the thread running the task.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * function     : 断点续传文件下载
 */
public class BrokenPointDownloadTask implements Runnable {
    private static final String TAG = "BrokenPointDownloadTask";
    protected String downloadUrl;//源地址
    private String savePath;//保存位置
    private String tmpPath;//缓存地址
    private OnDownloadListener listener;//回调监听

    public BrokenPointDownloadTask(String downloadUrl, String savePath, String tmpPath,
                                   OnDownloadListener listener) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.listener = listener;
        this.tmpPath = tmpPath;
    }

    @Override
    public void run() {
        // A missing url or save path fails at once through the listener without touching any file.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(savePath)) {
            SuningLog.w(TAG, "invalid params");
            downloadFail();
            return;
        }
        SuningLog.i(TAG, "Start download url = " + downloadUrl);

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        long downloadLength = 0;  //记录已下载的文件长度
        try {
            File tmpFile = new File(tmpPath);
            if (tmpFile.exists()) {
                // An existing partial file keeps its bytes; for example, 1000 bytes already on
                // disk produce the header "bytes=1000-".
                downloadLength = tmpFile.length();//如果 tmpFile 存在就获取它的长度
            }
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("range", "bytes=" + downloadLength + "-");
            urlConnection.connect();//连接
            // Only 206 Partial Content is accepted, even for a fresh start from byte 0. Any other
            // code deletes the partial file, so the next attempt starts over, and reports failure.
            int responseCode = urlConnection.getResponseCode();
            //状态为206时, 然后进行下载操作
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                SuningLog.i(TAG, "responseCode = " + responseCode);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                downloadFail();
                return;
            }
            // The server's length covers only the remaining bytes, so the part already on disk is
            // added. With 1000 bytes on disk and 4000 sent, the total is 5000, and after 2000 more
            // bytes progress is 3000 * 100 / 5000 = 60.
            long contentLength = urlConnection.getContentLength() + downloadLength;//获取文件长度
            inputStream = urlConnection.getInputStream();//获取输入流
            // Append mode keeps the earlier bytes in front of the resumed data.
            outputStream = new FileOutputStream(tmpPath, true);
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                downloadLength = downloadLength + len;
                outputStream.write(buffer, 0, len);
                int percentage = (int) (downloadLength * 100 / contentLength);
                downloadProgress(percentage);
            }
            outputStream.flush();
            if (tmpFile.exists()) {
                // The finished file reaches the save path only by rename. A failed rename keeps
                // the temporary file and reports failure.
                if (!tmpFile.renameTo(new File(savePath))) {
                    SuningLog.w(TAG, "rename failed");
                    downloadFail();
                    return;
                }
                tmpFile.delete();
            }
            downloadSuccess();
        } catch (Exception e) {
            // After an exception only the save path is deleted. The temporary file stays, so a
            // later run resumes from its length.
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            downloadFail();
        } finally {
            // Close errors are ignored so that the connection is still disconnected.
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

    protected void downloadProgress(int percentage) {
        if (listener != null) {
            listener.onDownloadProgress(percentage);
        }
    }

    protected void downloadSuccess() {
        if (listener != null) {
            listener.onDownloadSuccess(downloadUrl, savePath);
        }
    }

    protected void downloadFail() {
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }
}
