package com.mivaro.mobile.microshop.base.version.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.patch.FileMd5Util;

import java.io.File;

/**
 * Checks a downloaded package against the signature (md5) the server sent for it. execute takes
 * how long, in milliseconds, to wait for the file to appear.
 */
public class CheckFileAsyncTask extends AsyncTask<Integer, Void, Boolean> {

    private static final String TAG = "CheckFileAsyncTask";

    private static final long POLL_INTERVAL = 500;

    private final Context context;
    private final DownloadInfo info;
    private final String apkSign;
    private CheckFileResult resultListener;

    public interface CheckFileResult {
        void onCheckFinished(boolean success);
    }

    public CheckFileAsyncTask(Context context, DownloadInfo info, String apkSign) {
        this.context = context;
        this.info = info;
        this.apkSign = apkSign;
    }

    public void setResultListener(CheckFileResult resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        File file = new File(info.getFiledir(), info.getFileName());
        long deadline = SystemClock.uptimeMillis() + (params.length > 0 && params[0] != null ? params[0] : 0);
        while (!file.exists() && SystemClock.uptimeMillis() < deadline) {
            SystemClock.sleep(POLL_INTERVAL);
        }
        if (!file.exists()) {
            return false;
        }
        // No signature from the server: nothing to compare, the package stands as downloaded.
        if (TextUtils.isEmpty(apkSign)) {
            return true;
        }
        try {
            return apkSign.equalsIgnoreCase(FileMd5Util.computeFileMd5(file));
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (resultListener != null) {
            resultListener.onCheckFinished(success);
        }
    }
}
