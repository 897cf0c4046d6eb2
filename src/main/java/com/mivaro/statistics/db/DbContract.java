package com.mivaro.statistics.db;

import android.content.Context;
import android.net.Uri;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.buffer.LogBuffer;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.service.StatisticsService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The folder under the app's files folder, made when missing. */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Bytes of all files under dir. */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    /** Bytes of all files under dir; -1 once more than maxBytes or more than maxFiles files. */
    public static long getDirSizeWithLimit(File dir, long maxBytes, int maxFiles) {
        List<File> files = listFiles(dir.getAbsolutePath(), new ArrayList<File>());
        if (files.size() > maxFiles) {
            return -1;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
            if (size > maxBytes) {
                return -1;
            }
        }
        return size;
    }

    /** Adds the files under path (all levels) to out. */
    public static List<File> listFiles(String path, List<File> out) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    listFiles(file.getAbsolutePath(), out);
                } else {
                    out.add(file);
                }
            }
        }
        return out;
    }

    /** Writes the text (UTF-8) to the file; its path, or null when it could not be written. */
    public static String writeToFile(String text, File file, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log2.logException(e);
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // written or reported above
                }
            }
        }
    }

    /** Zips the files under srcDir (paths relative to it) into zipPath. */
    public static void zip(String srcDir, String zipPath) throws IOException {
        File root = new File(srcDir);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            for (File file : listFiles(root.getAbsolutePath(), new ArrayList<File>())) {
                out.putNextEntry(new ZipEntry(root.toURI().relativize(file.toURI()).getPath()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The trace id a request header carries; "" when there is none. */
    public static String parseTraceId(String header) {
        return header == null ? "" : header.trim();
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
