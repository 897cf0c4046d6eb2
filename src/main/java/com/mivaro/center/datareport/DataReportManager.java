package com.mivaro.center.datareport;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.center.datareport.action.UploadSubscriber;
import com.mivaro.statistics.CloudytraceLogFileUploadListener.UploadLogFileResult;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.SafeRunnable;
import com.selterel.tga.core.router.RouterRequest;

import java.io.File;

/**
 * The data-report module's log upload: the files of a folder handed to saveUploadLogFile are sent
 * one by one through the statistics library's file upload, on its work thread. The outcome
 * (0 success, else an UploadLogFileResult code) and the folder go to the UploadSubscriber that
 * setUploadCallback registered, as "ULFileResult" and "ULFilePath".
 */
public final class DataReportManager {

    private static DataReportManager instance;

    private UploadSubscriber uploadSubscriber;

    private DataReportManager() {
    }

    private static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public static void setUploadCallback(UploadSubscriber.UploadCallback callback) {
        getInstance().uploadSubscriber = callback == null ? null : new UploadSubscriber(callback);
    }

    /**
     * Queues the folder's files for upload; false when the folder holds no file or the statistics
     * library is not started.
     */
    public static boolean saveUploadLogFile(Context context, final String dir) {
        if (context == null || TextUtils.isEmpty(dir)) {
            return false;
        }
        final File[] files = new File(dir).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        final StatisticsService service = StatisticsService.getInstance();
        if (!service.isReady()) {
            return false;
        }
        final DataReportManager manager = getInstance();
        service.getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                manager.notifyResult(dir, upload(service, files));
            }
        });
        return true;
    }

    private static int upload(StatisticsService service, File[] files) {
        String info = service.getCommonInfo().toString();
        for (File file : files) {
            if (file.isFile() && !service.getDataSender().uploadFile("logFile", file, info)) {
                return UploadLogFileResult.UPLOAD_FAILED.getCode();
            }
        }
        return UploadLogFileResult.SUCCESS.getCode();
    }

    private void notifyResult(String dir, int status) {
        UploadSubscriber subscriber = uploadSubscriber;
        if (subscriber != null) {
            subscriber.invoke(new RouterRequest.Builder()
                    .data("ULFilePath", dir)
                    .obj("ULFileResult", status)
                    .build());
        }
    }

    /** Drops the instance and its callback; an upload still running then reports to no one. */
    public static synchronized void removeInstance() {
        if (instance != null) {
            instance.uploadSubscriber = null;
            instance = null;
        }
    }
}
