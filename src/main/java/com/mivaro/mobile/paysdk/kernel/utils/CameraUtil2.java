/*
 * Launches system intents to pick an image, record a video or take a photo, and returns the file
 * or Uri the camera app was asked to write to. Each public launcher first returns early when
 * ActivityLifeCycleUtil reports the activity destroyed. The two camera launchers then create the
 * output folder on external storage and name the file with formatDate. They start the capture only
 * if some app resolves the intent and checkCameraAvailable can open the camera. Results arrive in
 * the activity's onActivityResult under request codes 11 to 14, or 10003 for the settings screen,
 * so callers must handle those codes and keep the returned file or Uri.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.utils.FileUtil;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.epa.kits.view.CustomAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil2 {

    /**
     * Shared formatter for capture file names; its pattern yields 17 digits: 4 for the year, 2
     * each for month, day, hour, minute and second, then 3 for milliseconds.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");

    /**
     * 从相册获取照片
     */
    public static void openGallery(Activity activity) {
        if (ActivityLifeCycleUtil.isActivityDestory(activity)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The result comes back with request code 13; wrapping the openable image picker in a
        // chooser lets the user pick which app serves it.
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 13);
    }

    /**
     * 打开选择器
     */
    public static void openChooser(Activity activity) {
        if (ActivityLifeCycleUtil.isActivityDestory(activity)) {
            return;
        }

        Intent chooserIntent;

        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // Same picker as openGallery, but built by hand as an ACTION_CHOOSER intent and answered
        // with request code 14 instead of 13.
        activity.startActivityForResult(chooserIntent, 14);

    }


    /**
     * 打开相机拍照
     */
    public static File capturePhoto(final Activity activity) {

        if (ActivityLifeCycleUtil.isActivityDestory(activity)) {
            return null;
        }

        File cameraFile = null;
        Intent imageCaptureIntent = null;

        // Photos and videos share this folder; mkdirs also creates any missing parent folders, and
        // its result is not checked.
        String path = Environment.getExternalStorageDirectory() + "//SNEPA/h5/";
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        String fileName = "camera_" + formatDate(new Date()) + ".jpg";
        File photoFile = new File(path, fileName);

        imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera app writes the picture to this Uri instead of returning it in the result
        // Intent, which is why the caller needs the returned File to find it.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(activity, photoFile));

        // A null here means no installed app handles image capture, which leads to the toast below
        // instead of a failed startActivityForResult.
        if (imageCaptureIntent.resolveActivity(activity.getPackageManager()) != null) {

            if (checkCameraAvailable(activity)) {
                activity.startActivityForResult(imageCaptureIntent, 12);
                // cameraFile is set only after the launch, so a null return tells the caller that
                // nothing was started.
                cameraFile = photoFile;
            } else {
                // Shown when the camera cannot be opened; the right button opens this app's
                // details page in system settings under request code 10003, where camera access
                // can be granted.
                CustomAlertDialog.showTitleTwoBtn(
                        activity.getFragmentManager(),
                        "无法访问相机",
                        "请在\"设置>权限\"中，设置为打开状态",
                        "取消",
                        null,
                        "去设置",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, 10003);
                            }
                        }, false);
            }
        } else {
            ToastUtil.showMessage("未检测到相机设备");
        }
        // Null when the activity is destroyed, no camera app exists or the camera could not be
        // opened; otherwise the photo's path, with the result under request code 12.
        return cameraFile;
    }

    /**
     * 打开相机摄影
     */
    public static Uri captureVideo(final Activity activity) {

        if (ActivityLifeCycleUtil.isActivityDestory(activity)) {
            return null;
        }
        File mediaFile = null;
        Uri uri = null;

        String path = Environment.getExternalStorageDirectory() + "//SNEPA/h5/";
        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        String fileName = "camera_" + formatDate(new Date()) + ".mp4";
        mediaFile = new File(path, fileName);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Unlike capturePhoto, this method hands the caller this Uri rather than the File.
        Uri outputUri = FileUtil.getUriForFile(activity, mediaFile);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        if (takeVideoIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (checkCameraAvailable(activity)) {
                takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING_FRONT", 1);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Caps the recording at 20 * 1024 * 1024 = 20,971,520 bytes; the front-camera,
                // quality and size extras are added only after the camera check passes.
                takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20 * 1024 * 1024);
                // Request code 11; uri stays null on every path that does not reach this launch.
                activity.startActivityForResult(takeVideoIntent, 11);
                uri = outputUri;
            } else {
                CustomAlertDialog.showTitleTwoBtn(
                        activity.getFragmentManager(),
                        "无法访问相机",
                        "请在\"设置>权限\"中，设置为打开状态",
                        "取消",
                        null,
                        "去设置",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, 10003);
                            }
                        }, false);
            }
        } else {
            ToastUtil.showMessage("未检测到相机设备");
        }

        return uri;
    }


    /**
     * Probes the camera by opening the default one and releasing it at once; any exception from
     * Camera.open leaves isUseful false, and that exception is swallowed.
     */
    private static boolean checkCameraAvailable(Activity activity) {
        Camera camera = null;
        boolean isUseful = false;
        try {
            camera = Camera.open();
            isUseful = true;
        } catch (Exception e) {
        }

        // Releasing is required so that the capture app can open the camera after this probe.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isUseful;
    }

    /**
     * A null date falls back to the current time, so the result is still a 17-digit stamp.
     */
    public static String formatDate(Date date) {
        String str = "";
        if (date == null) {
            date = new Date();
        }
        str = timeFormat.format(date);
        return str;
    }

}
