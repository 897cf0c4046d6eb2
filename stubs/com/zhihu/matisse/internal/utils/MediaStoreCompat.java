/*
 * Stand-in for the Matisse media picker (com.zhihu.matisse): its picker screens are not rebuilt;
 * choosing hands over to the system picker and capturing to the system camera. Only the members
 * the host code calls.
 */
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starts the system camera with a new picture file (shared through the strategy's FileProvider
 * authority) and keeps that file's path.
 */
public class MediaStoreCompat {
    private final WeakReference<Activity> mContext;
    private CaptureStrategy mCaptureStrategy;
    private Uri mCurrentPhotoUri;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Activity activity, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile(activity);
        } catch (IOException e) {
            return;
        }
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        mCurrentPhotoUri = mCaptureStrategy != null && mCaptureStrategy.authority != null
                ? FileProvider.getUriForFile(activity, mCaptureStrategy.authority, photoFile)
                : Uri.fromFile(photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(captureIntent, requestCode);
    }

    private File createImageFile(Activity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = mCaptureStrategy != null && mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = activity.getCacheDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Can't create " + storageDir);
        }
        return new File(storageDir, "JPEG_" + timeStamp + ".jpg");
    }

    public Uri getCurrentPhotoUri() {
        return mCurrentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
