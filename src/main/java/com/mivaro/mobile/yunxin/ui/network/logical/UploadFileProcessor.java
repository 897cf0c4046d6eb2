package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传图片文件：后台以 multipart 表单（file、ruleId、appCode、sessionId）POST 到上传地址，
 * 响应中的地址（url 或 data.url）经 UploadFileListener 在主线程交回，进度按已写出的字节数
 */
public class UploadFileProcessor {

    private static final String TAG = "UploadFileProcessor";

    public interface UploadFileListener {
        void onSuccess(String imageUrl);

        void onProgress(int progress);

        void onFailed();
    }

    /**
     * 上传过程的进度与结果（在上传线程上回调）
     */
    interface UploadCallback {
        void onProgress(int progress);
    }

    protected final Context context;
    protected final UploadFileListener listener;
    protected final String uploadUrl;
    protected final int ruleId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadFileProcessor(Context context, UploadFileListener listener, String uploadUrl, int ruleId) {
        this.context = context;
        this.listener = listener;
        this.uploadUrl = uploadUrl;
        this.ruleId = ruleId;
    }

    public UploadFileProcessor(Context context, UploadFileListener listener, String uploadUrl) {
        this(context, listener, uploadUrl, 1);
    }

    public void upload(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = uploadFile(uploadUrl, filePath, ruleId, new UploadCallback() {
                    @Override
                    public void onProgress(final int progress) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(progress);
                                }
                            }
                        });
                    }
                });
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            listener.onFailed();
                        } else {
                            listener.onSuccess(url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 同步上传一个文件，返回响应中的文件地址，失败时为 null
     */
    static String uploadFile(String uploadUrl, String filePath, int ruleId, UploadCallback callback) {
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        File file = new File(filePath);
        String boundary = "----YX" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setChunkedStreamingMode(16 * 1024);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, boundary, "ruleId", String.valueOf(ruleId));
            writeField(out, boundary, "appCode", YunXinConfig.getInstance().getAppCode());
            writeField(out, boundary, "sessionId", ConnectionManager.getInstance().getSessionId());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                long total = file.length();
                long written = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    if (callback != null && total > 0) {
                        callback.onProgress((int) (written * 100 / total));
                    }
                }
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream response = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = response.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            response.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            String url = json.optString("url");
            if (TextUtils.isEmpty(url) && json.optJSONObject("data") != null) {
                url = json.optJSONObject("data").optString("url");
            }
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#uploadFile:" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
