package com.mivaro.mobile.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadExecutor;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.core.DownloadProgressListener;
import com.mivaro.mobile.download.core.DownloadTask;
import com.mivaro.mobile.download.core.SuningDownloadService;
import com.mivaro.mobile.download.request.DownloadRequest2;
import com.mivaro.mobile.download.util.CloseM3U8Task;
import com.mivaro.mobile.download.util.DownloadInitializer;

import java.io.File;

/**
 * Starts downloads. Each one's progress goes out as a broadcast of ACTION_DOWNLOAD_CHANGED with
 * its DownloadInfo (EXTRA_DOWNLOAD_INFO), whose notice action is the action the download was
 * started with. A download of an id that is already running is not started twice; one that is
 * already finished and kept is only reported again, unless the request forces a new download.
 */
public class DownloadManager2 {

    public static final String ACTION_DOWNLOAD_CHANGED = "com.mivaro.mobile.download.action.DOWNLOAD_CHANGED";

    public static final String EXTRA_DOWNLOAD_INFO = "extra_download_info";

    private static final DownloadProgressListener FINISH_LISTENER = new DownloadProgressListener() {
        @Override
        public void onDownloadFinished(DownloadTask task) {
            DownloadExecutor.getInstance(task.context).remove(task);
        }
    };

    public static void download(Context context, DownloadRequest2 request, String noticeAction) {
        startDownload(context, request, noticeAction);
    }

    public static void startDownload(Context context, DownloadRequest2 request, String noticeAction) {
        if (context == null || request == null || TextUtils.isEmpty(request.getUrl())) {
            return;
        }
        Context appContext = context.getApplicationContext();
        String id = request.getPrivateFileId();
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(request.getUrl().hashCode());
        }
        if (DownloadExecutor.getInstance(appContext).find(id) != null) {
            return;
        }
        DownloadInfo kept = SuningDownloadService.getDbHelper().query(id);
        if (kept != null && !request.isForceDownload() && kept.getStatus() == 5
                && TextUtils.equals(kept.getDownloadpath(), request.getUrl())
                && !TextUtils.isEmpty(kept.getFileName())
                && new File(kept.getFiledir(), kept.getFileName()).exists()) {
            kept.setNoticeAction(noticeAction);
            CloseM3U8Task.notifyChanged(appContext, kept);
            return;
        }
        if (kept != null && request.isForceDownload()) {
            SuningDownloadService.getDbHelper().delete(kept);
            if (!TextUtils.isEmpty(kept.getFileName())) {
                DownloadInitializer.deleteFile(new File(kept.getFiledir(), kept.getFileName()));
            }
        }
        DownloadInfo info = new DownloadInfo();
        info.setPrivateFileId(id);
        info.setDownloadpath(request.getUrl());
        info.setFiledir(TextUtils.isEmpty(request.getFileDir())
                ? DownloadInitializer.getDefaultDir(appContext) : request.getFileDir());
        info.setVerison(request.getVersion() != null ? request.getVersion()
                : String.valueOf(request.getVersionCode()));
        info.setMd5(request.getMd5());
        info.setPackageName(request.getPackageName());
        info.setAPKFile(!TextUtils.isEmpty(request.getPackageName()));
        info.setNoticeAction(noticeAction);
        info.setNoticeDownloading(request.isFlag());
        info.setCreatetime(System.currentTimeMillis());
        info.setStatus(0);
        CloseM3U8Task.notifyChanged(appContext, info);
        new DownloadTask(appContext, info, FINISH_LISTENER).start2();
    }

    /**
     * Starts a paused or failed download again from where it stopped.
     */
    public static void resume(Context context, DownloadInfo info) {
        Context appContext = context.getApplicationContext();
        if (info == null || DownloadExecutor.getInstance(appContext).find(info.getPrivateFileId()) != null) {
            return;
        }
        new DownloadTask(appContext, info, FINISH_LISTENER).start2();
    }

    /**
     * The intent for SuningDownloadService that pauses the download, or resumes it when paused.
     */
    public static Intent buildServiceIntent(Context context, DownloadInfo info) {
        Intent intent = new Intent(context, SuningDownloadService.class);
        intent.putExtra(EXTRA_DOWNLOAD_INFO, info);
        return intent;
    }
}
