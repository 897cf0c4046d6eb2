package com.mivaro.mobile.download.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.core.SuningDownloadService;

import java.io.File;

/**
 * Ids, addresses and places of downloads. A download's private file id is its number plus the
 * base of its kind (1000 app packages, 2000 web resources, 4000 patches), as text: toPrivateFileId
 * and toSourceId turn one into the other.
 */
public class DownloadInitializer {

    private static final String DOWNLOAD_DIR = "download";

    public static String toPrivateFileId(int sourceId, int base) {
        return String.valueOf(base + sourceId);
    }

    /**
     * The number of a private file id, -1 when the id is no number.
     */
    public static int toSourceId(String privateFileId, int base) {
        try {
            return Integer.parseInt(privateFileId) - base;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String createId(int number, int base) {
        return toPrivateFileId(number, base);
    }

    public static String buildFileKey(int number, int base) {
        return toPrivateFileId(number, base);
    }

    /**
     * The directory downloads are saved in when the request names none.
     */
    public static String getDefaultDir(Context context) {
        File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file that the download with this private file id was saved to; null while there is
     * no such download or it has no file name yet.
     */
    public static File getSaveFile(Context context, String fileKey) {
        DownloadInfo info = SuningDownloadService.getDbHelper().query(fileKey);
        if (info == null || TextUtils.isEmpty(info.getFiledir()) || TextUtils.isEmpty(info.getFileName())) {
            return null;
        }
        return new File(info.getFiledir(), info.getFileName());
    }

    /**
     * The address as a URL may carry it: trimmed, spaces escaped.
     */
    public static String formatUrl(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
