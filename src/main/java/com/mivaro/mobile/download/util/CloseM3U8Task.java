package com.mivaro.mobile.download.util;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.core.DownloadInfo;

/**
 * Reports a download's new state to the app: a broadcast of DownloadManager2.ACTION_DOWNLOAD_CHANGED
 * within the app's package, with the DownloadInfo under DownloadManager2.EXTRA_DOWNLOAD_INFO. The
 * receivers tell the downloads apart by the info's notice action.
 */
public class CloseM3U8Task {

    public static void notifyChanged(Context context, DownloadInfo info) {
        if (context == null || info == null) {
            return;
        }
        Intent intent = new Intent(DownloadManager2.ACTION_DOWNLOAD_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO, info);
        context.sendBroadcast(intent);
    }
}
