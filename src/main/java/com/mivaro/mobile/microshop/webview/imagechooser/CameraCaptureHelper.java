/*
 * Launches the system camera so the photo is written to a file this class chooses, and keeps that
 * file's path and content Uri for the caller to read once the result arrives. setCaptureConfig
 * must run before startCapture. createImageFile reads the config's enabled and tag fields, and the
 * FileProvider call uses its directory field as the authority. The activity and fragment are held
 * weakly. When the fragment is still present, it receives the result instead of the activity.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍摄辅助工具类
 */
public class CameraCaptureHelper {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    /**
     * Overwritten on each successful launch, so getImagePath and getImageUri describe only the
     * latest capture.
     */
    private String imagePath;
    private Uri imageUri;
    private CaptureConfig captureConfig;

    public CameraCaptureHelper(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setCaptureConfig(CaptureConfig captureConfig) {
        this.captureConfig = captureConfig;
    }

    public void startCapture(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 存在可处理拍照的应用时才启动
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                imagePath = photoFile.getAbsolutePath();
                // 通过 FileProvider 生成图片的 content Uri
                imageUri = FileProvider.getUriForFile(activityRef.get(), captureConfig.directory, photoFile);
                // The camera app writes the image to imageUri, and the write grant lets it do so
                // through this content Uri.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Lollipop 以下需向每个可处理的应用显式授予读写权限
                    List<ResolveInfo> resInfoList =
                            context.getPackageManager()
                                    .queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().startActivityForResult(captureIntent, requestCode);
                } else {
                    activityRef.get().startActivityForResult(captureIntent, requestCode);
                }
            }
        }
    }

    /**
     * The name uses a timestamp to the second in the form JPEG_yyyyMMdd_HHmmss.jpg, so two
     * captures in the same second get the same name. enabled chooses the shared public Pictures
     * folder; otherwise the app's own external Pictures folder is used. A non-null tag adds a
     * subfolder. Returns null when that storage is not mounted.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File storageDir = null;
        if (captureConfig.enabled) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        } else {
            storageDir = activityRef.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (captureConfig.tag != null) {
            storageDir = new File(storageDir, captureConfig.tag);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        File imageFile = new File(storageDir, fileName);
        String state = EnvironmentCompat.getStorageState(imageFile);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return imageFile;
    }

    // ------------------------------getter------------------------------
    public Uri getImageUri() {
        return imageUri;
    }

    public String getImagePath() {
        return imagePath;
    }
}
