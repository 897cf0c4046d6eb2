package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads files and text fields as one multipart/form-data POST to {@link #getUrl()}. The upload runs on a
 * background thread; the JSON answer, or the failure, reaches the {@link OnResultListener} on the main thread.
 */
public abstract class SuningFileTask {
    private static final String TAG = "SuningFileTask";
    private static final String FILE_FIELD = "file";
    private static final int TIMEOUT_MS = 30000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sent as User-Agent; {@link com.mivaro.mobile.ebuy.snsdk.net.SuningCaller#init} sets it. */
    public static String USER_AGENT;

    private OnResultListener mOnResultListener;

    public interface OnResultListener {
        void onResult(SuningFileTask task, SuningNetResult result);
    }

    public abstract String getUrl();

    /** Files sent from disk, each as a part named "file". */
    public abstract List<File> getPostFileList();

    /** Files sent from memory, keyed by their file name, each as a part named "file". */
    public abstract Map<String, byte[]> getByteArrayMap();

    public abstract List<NameValuePair> getPostTextList();

    public abstract SuningNetResult onNetResponse(JSONObject response);

    public abstract SuningNetResult onNetErrorResponse(int errorType, String errorMsg);

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    public void execute() {
        final String url = getUrl();
        final List<File> files = getPostFileList();
        final Map<String, byte[]> byteArrays = getByteArrayMap();
        final List<NameValuePair> texts = getPostTextList();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(url, files, byteArrays, texts);
            }
        });
    }

    private void upload(String url, List<File> files, Map<String, byte[]> byteArrays, List<NameValuePair> texts) {
        if (TextUtils.isEmpty(url)) {
            deliverError(SuningNetError.ERROR_TYPE_UNKNOWN, "url is empty.");
            return;
        }
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (!TextUtils.isEmpty(USER_AGENT)) {
                connection.setRequestProperty("User-Agent", USER_AGENT);
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (texts != null) {
                for (NameValuePair pair : texts) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.write(("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n")
                            .getBytes("UTF-8"));
                    out.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            if (files != null) {
                for (File file : files) {
                    writeFilePart(out, boundary, file.getName(), readFile(file));
                }
            }
            if (byteArrays != null) {
                for (Map.Entry<String, byte[]> entry : byteArrays.entrySet()) {
                    writeFilePart(out, boundary, new File(entry.getKey()).getName(), entry.getValue());
                }
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                deliverError(SuningNetError.ERROR_TYPE_SERVER, "http status " + code);
                return;
            }
            String text = new String(readAll(connection.getInputStream()), "UTF-8");
            final JSONObject json = new JSONObject(text);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(onNetResponse(json));
                }
            });
        } catch (SocketTimeoutException e) {
            SuningLog.e(TAG, e);
            deliverError(SuningNetError.ERROR_TYPE_TIMEOUT, e.getMessage());
        } catch (IOException e) {
            SuningLog.e(TAG, e);
            deliverError(SuningNetError.ERROR_TYPE_NETWORK, e.getMessage());
        } catch (JSONException e) {
            SuningLog.e(TAG, e);
            deliverError(SuningNetError.ERROR_TYPE_PARSE, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeFilePart(DataOutputStream out, String boundary, String fileName, byte[] data)
            throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.write(("Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\"" + fileName + "\"\r\n")
                .getBytes("UTF-8"));
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        if (data != null) {
            out.write(data);
        }
        out.writeBytes("\r\n");
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private void deliverError(final int errorType, final String errorMsg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliver(onNetErrorResponse(errorType, errorMsg));
            }
        });
    }

    private void deliver(SuningNetResult result) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(this, result);
        }
    }
}
