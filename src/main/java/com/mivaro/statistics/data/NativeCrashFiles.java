package com.mivaro.statistics.data;

import android.content.Context;

import com.mivaro.statistics.funtion.NativeCrashHandler;
import com.mivaro.statistics.service.StatisticsService;

import java.io.File;

/**
 * The folders of native crash dumps: dumps written there are uploaded with the common info and
 * then moved to the backup folder.
 */
public final class NativeCrashFiles {

    /** True when dumps of an earlier run were found. */
    public static volatile boolean crashed = false;

    private static File dumpDir;

    private NativeCrashFiles() {
    }

    public static String getDumpDir(Context context) {
        return new File(context.getFilesDir(), "native_cloudytrace").getAbsolutePath();
    }

    public static String getBackupDir(Context context) {
        return new File(context.getFilesDir(), "native_cloudytrace_backup").getAbsolutePath();
    }

    /** Notes the dumps of an earlier run and registers the capture of native crashes into dir. */
    public static void init(File dir) {
        dumpDir = dir;
        File[] files = dir.listFiles();
        crashed = files != null && files.length > 0;
        if (StatisticsService.appContext != null) {
            new NativeCrashHandler().initNativeCrashHandler(StatisticsService.appContext);
        }
    }

    /** Uploads the dumps; each one sent is moved to the backup folder. */
    public static void upload(Context context, String commonInfo) {
        if (context == null) {
            return;
        }
        File dir = dumpDir != null ? dumpDir : new File(getDumpDir(context));
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        File backup = new File(getBackupDir(context));
        if (!backup.exists() && !backup.mkdirs()) {
            Log2.warn("NativeCrash", "no backup folder");
        }
        for (File file : files) {
            if (file.isFile() && StatisticsService.getInstance().getDataSender().uploadFile("nativeCrash", file, commonInfo)) {
                if (!file.renameTo(new File(backup, file.getName()))) {
                    file.delete();
                }
            }
        }
        crashed = false;
    }
}
