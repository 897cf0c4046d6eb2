package com.mivaro.statistics.sender;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;
import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.beans.LogUploadInfo;
import com.mivaro.statistics.net.NetClient;
import com.mivaro.statistics.tools.AgentUtils;
import com.mivaro.statistics.tools.DataStore;
import com.mivaro.statistics.tools.LogUploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads one log the app hands in (a file, or text) with its upload info; a sent file is deleted
 * when asked. The callback hears the result code (CloudytraceLogFileUploadListener codes).
 */
public class LogUploadSender extends DataSender {

    private final LogUploadInfo info;
    private final Object log;
    private final boolean deleteAfterUpload;
    private final LogUploadCallback callback;

    public LogUploadSender(DataStore dataStore, String url, NetClient netClient, LogUploadInfo info, Object log,
            boolean deleteAfterUpload, LogUploadCallback callback, CloudytraceLogFileUploadListener listener) {
        super(dataStore, url, netClient);
        this.info = info;
        this.log = log;
        this.deleteAfterUpload = deleteAfterUpload;
        this.callback = callback;
    }

    @Override
    public String getType() {
        return "logUpload";
    }

    @Override
    public void run() {
        callback.onResult(upload().getCode());
    }

    private UploadLogFileResult upload() {
        byte[] content;
        File file = log instanceof File ? (File) log : log instanceof String && new File((String) log).isFile()
                ? new File((String) log) : null;
        if (file != null) {
            content = read(file);
            if (content == null) {
                return UploadLogFileResult.FILE_NO_EXIST;
            }
        } else if (log != null) {
            content = String.valueOf(log).getBytes();
        } else {
            return UploadLogFileResult.FILE_NO_EXIST;
        }
        // path not in the tree: guessed from the sibling request of net/DataSender.uploadFile (sdk/file)
        String address = ServerEnv.of(url).buildUrl("sdk/file?appKey=" + AgentUtils.encode(dataStore.get("appKey", ""))
                + "&kind=logUpload&name=" + AgentUtils.encode(file == null ? "log.txt" : file.getName())
                + "&info=" + AgentUtils.encode(info.toString()));
        if (netClient.upload(address, content) == null) {
            return UploadLogFileResult.UPLOAD_FAILED;
        }
        if (file != null && deleteAfterUpload) {
            file.delete();
        }
        return UploadLogFileResult.SUCCESS;
    }

    private static byte[] read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // read
                }
            }
        }
    }
}
