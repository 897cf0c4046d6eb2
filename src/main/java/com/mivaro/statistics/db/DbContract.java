package com.mivaro.statistics.db;

import android.net.Uri;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.buffer.LogBuffer;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.service.StatisticsService;

import java.io.File;

/**
 * The agent's store, kept by its content provider (authority: the app's package +
 * ".cloudytrace") so that every process of the app shares it: a key-value table and a table of
 * data waiting to be sent.
 */
public final class DbContract {

    public static final String AUTHORITY_SUFFIX = ".cloudytrace";

    private DbContract() {
    }

    static Uri baseUri() {
        String packageName = StatisticsService.appContext == null ? "" : StatisticsService.appContext.getPackageName();
        return Uri.parse("content://" + packageName + AUTHORITY_SUFFIX);
    }

    /** key (unique), value. */
    public static final class KeyValueTable {
        public static final String NAME = "keyvalue";

        private KeyValueTable() {
        }

        public static Uri getContentUri() {
            return Uri.withAppendedPath(baseUri(), NAME);
        }
    }

    /** _id, dataType (queue), value. */
    public static final class DataTable {
        public static final String NAME = "data";

        private DataTable() {
        }

        public static Uri getContentUri() {
            return Uri.withAppendedPath(baseUri(), NAME);
        }
    }

    /**
     * Uploads the agent's log files (after saving the buffer); the listener hears the result code
     * of each file.
     */
    public static void uploadLogFiles(CloudytraceLogFileUploadListener listener) {
        LogBuffer.flush();
        File current = LogBuffer.currentFile();
        File dir = current == null ? null : current.getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            if (listener != null) {
                listener.getUploadLogFileResult(CloudytraceLogFileUploadListener.UploadLogFileResult.FILE_NO_EXIST.getCode());
            }
            return;
        }
        String info = StatisticsService.getInstance().getCommonInfo().toString();
        for (File file : files) {
            boolean sent = StatisticsService.getInstance().getDataSender().uploadFile("logFile", file, info);
            if (sent && !file.equals(current)) {
                file.delete();
            }
            Log2.debug("uploadLogFiles", file.getName() + (sent ? " sent" : " not sent"));
            if (listener != null) {
                listener.getUploadLogFileResult((sent ? CloudytraceLogFileUploadListener.UploadLogFileResult.SUCCESS
                        : CloudytraceLogFileUploadListener.UploadLogFileResult.UPLOAD_FAILED).getCode());
            }
        }
    }
}
