package com.mivaro.mobile.yunxin.ui.utils.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

/**
 * 小视频录制用到的相机能力
 */
public class CameraHelper {

    private static final String TAG = "CameraHelper";

    /**
     * 录制的视频宽度上限
     */
    private static final int MAX_VIDEO_WIDTH = 640;

    public static boolean checkCameraHardware(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean checkVoicePermission(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 后置摄像头 id，没有时为第一个摄像头
     */
    public static int getDefaultCameraID() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @return 打开的相机，失败为 null
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getCameraInstance: " + e);
            return null;
        }
    }

    public static void setCameraJpeg(Camera camera, int quality) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setJpegQuality(quality);
        camera.setParameters(parameters);
    }

    /**
     * 录制尺寸：宽不超过 640 的最大支持尺寸，都超过时取最小的
     *
     * @return {宽, 高}
     */
    public static int[] getOptionsCameraSupportedVideoSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null || sizes.isEmpty()) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            if (smallest == null || size.width < smallest.width) {
                smallest = size;
            }
            if (size.width <= MAX_VIDEO_WIDTH && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        Camera.Size result = best != null ? best : smallest;
        return result == null ? new int[]{320, 240} : new int[]{result.width, result.height};
    }
}
