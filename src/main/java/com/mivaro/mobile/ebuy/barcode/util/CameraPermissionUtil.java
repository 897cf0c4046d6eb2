package com.mivaro.mobile.ebuy.barcode.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Whether the camera can really be used (some systems deny it by failing to open it rather than through the
 * permission), and the way to the app's system settings to allow it.
 */
public class CameraPermissionUtil {
    private static final String TAG = "CameraPermissionUtil";

    /** Opens and releases the camera: true when that works. */
    public static boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            SuningLog.w(TAG, e);
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SuningLog.e(TAG, e);
        }
    }
}
