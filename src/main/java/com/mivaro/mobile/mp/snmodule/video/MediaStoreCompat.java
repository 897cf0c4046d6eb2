package com.mivaro.mobile.mp.snmodule.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starts the system camera to record a video into a new file (shared through the capture
 * strategy's FileProvider authority), limited to the set duration, and keeps that file's path.
 */
public class MediaStoreCompat {
    private static final String TAG = "MediaStoreCompat";
    private final Activity mActivity;
    private CaptureStrategy mCaptureStrategy;
    private int mDurationLimit;
    private String mCurrentVideoPath;

    public MediaStoreCompat(Activity activity) {
        mActivity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    /** Longest recording in seconds; 0 or less sets no limit. */
    public void setDurationLimit(int seconds) {
        mDurationLimit = seconds;
    }

    public String getCurrentVideoPath() {
        return mCurrentVideoPath;
    }

    public void dispatchCaptureIntent(Activity activity, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File videoFile;
        try {
            videoFile = createVideoFile();
        } catch (IOException e) {
            SMPLog.e(TAG, e.toString());
            return;
        }
        mCurrentVideoPath = videoFile.getAbsolutePath();
        Uri uri = mCaptureStrategy != null && mCaptureStrategy.authority != null
                ? FileProvider.getUriForFile(mActivity, mCaptureStrategy.authority, videoFile)
                : Uri.fromFile(videoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (mDurationLimit > 0) {
            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDurationLimit);
        }
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(captureIntent, requestCode);
    }

    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = mCaptureStrategy != null && mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                : mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (storageDir == null) {
            storageDir = mActivity.getCacheDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Can't create " + storageDir);
        }
        return new File(storageDir, "VID_" + timeStamp + ".mp4");
    }
}
