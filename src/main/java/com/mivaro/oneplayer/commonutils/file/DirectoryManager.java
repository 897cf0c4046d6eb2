/*
 * Builds the player's storage paths as static strings: a root folder with hidden ad and logo
 * subfolders, monitor, preload and offline folders inside the ad folder, an offline log file and a
 * statistics file. The starting values sit under the device's external storage root. init moves
 * all of them under the app's external files directory when that directory exists, and it records
 * the app cache directory used for logs. The monitor, preload and offline getters create their
 * folder on demand, so call them after init if the app-specific location is wanted. resolveLogDir
 * joins cacheDir with the session id held by GlobalConfig.
 */
package com.mivaro.oneplayer.commonutils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DirectoryManager {
    /**
     * Each path below is computed from rootDir once, at class load. Changing rootDir alone leaves
     * them pointing at the old root, which is why init reassigns every one of them.
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/oneplayer/";
    public static String vastAdDir = rootDir + ".vast_ad/";
    public static String logoDir = rootDir + ".logo/";
    public static String monitorDir = vastAdDir + "monitor/";
    public static String preloadDir = vastAdDir + "preload/";
    public static String offlineDir = vastAdDir + "offline/";
    public static String offlineLogFile = offlineDir + ".log";
    public static String statisticsFile = rootDir + "statistics/one_player_dac_fail_info_file.txt";
    /**
     * Only init sets this. Log-directory lookups depend on init having run first.
     */
    public static String cacheDir;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        // getExternalFilesDir(null) gives the app's own external files root. When it is null or
        // missing, the external-storage defaults stay in place.
        File file = context != null ? context.getExternalFilesDir(null) : null;
        if (file != null && file.exists()) {
            rootDir = file.getAbsolutePath() + "/oneplayer/";
            vastAdDir = rootDir + ".vast_ad/";
            logoDir = rootDir + ".logo/";
            monitorDir = vastAdDir + "monitor/";
            preloadDir = vastAdDir + "preload/";
            offlineDir = vastAdDir + "offline/";
            offlineLogFile = offlineDir + ".log";
            statisticsFile = rootDir + "statistics/one_player_dac_fail_info_file.txt";
        }
        // Set from internal storage whether or not the external paths were moved.
        cacheDir = appContext.getCacheDir().getAbsolutePath();
        LogUtils.error("external root dir: " + rootDir + " ad: " + vastAdDir);
        LogUtils.error("inner playerLogDir: " + cacheDir);
    }

    public static String getLogDir(Context context) {
        return resolveLogDir(context);
    }

    /**
     * Returns a folder named after the session id under cacheDir when it is set, and otherwise
     * cacheDir.
     */
    public static String resolveLogDir(Context context) {
        // The context is passed on, but getSessionId ignores it. With session id "abc", the result
        // is cacheDir plus "/abc".
        return TextUtils.isEmpty(GlobalConfig.getSessionId(context)) ? cacheDir : cacheDir + File.separator + GlobalConfig.getSessionId(context);
    }

    /**
     * The mkdirs result is not checked, so the path is returned even if the folder could not be
     * created.
     */
    public final static String getMonitorDir() {
        File file = new File(monitorDir);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public final static String getPreloadDir() {
        File file = new File(preloadDir);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    public final static String getOfflineDir() {
        File file = new File(offlineDir);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Creates the offline folder so that a writer can create the .log file in it. The file itself
     * is not created, and the stored string is returned rather than an absolute path.
     */
    public final static String getOfflineLogFile() {
        File file = new File(offlineDir);
        if (!file.exists())
            file.mkdirs();
        return offlineLogFile;
    }

    /*
     * 读取外部存储中 httpProxy.config 的第一行
     */
    public final static String readHttpProxyConfig() {
        // Always under the device's external storage root and not moved by init.
        String fileName = Environment.getExternalStorageDirectory() + File.separator + "httpProxy.config";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // readLine gives null for an empty file. The result is therefore null, the first
                // line, or "" when the file is absent or reading throws.
                return br.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return "";
    }
}
