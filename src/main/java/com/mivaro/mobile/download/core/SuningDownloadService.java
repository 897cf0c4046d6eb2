package com.mivaro.mobile.download.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;

/**
 * Pauses or resumes a download when asked by an intent of DownloadManager2.buildServiceIntent (the
 * button of the progress notification), and gives the download code the downloads table and the
 * network state.
 */
public class SuningDownloadService extends Service {

    private static CloseM3U8Task dbHelper;
    private static SuningDatabaseHelper dbHelperSource;

    /**
     * The downloads table of the app database (of the application now running).
     */
    public static synchronized CloseM3U8Task getDbHelper() {
        BaseApplication application = BaseApplication.getInstance();
        SuningDatabaseHelper source = application == null ? null : application.getSuningDBHelper();
        if (dbHelper == null || source != dbHelperSource) {
            dbHelper = new CloseM3U8Task(source);
            dbHelperSource = source;
        }
        return dbHelper;
    }

    public static boolean isNetworkAvailable() {
        BaseApplication application = BaseApplication.getInstance();
        if (application == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadInfo info = intent == null ? null : (DownloadInfo) intent.getParcelableExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO);
        if (info != null) {
            DownloadTask task = DownloadExecutor.getInstance(this).find(info.getPrivateFileId());
            if (task != null && task.getStatus() != 4) {
                task.pause();
            } else {
                DownloadManager2.resume(this, info);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
