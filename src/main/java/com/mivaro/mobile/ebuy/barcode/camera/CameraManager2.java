package com.mivaro.mobile.ebuy.barcode.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the scan screen: opens it on the preview surface (turned to the screen's orientation),
 * starts and stops the preview, hands preview frames and focus results to the {@link CaptureHandler}, and
 * switches the torch.
 */
public final class CameraManager2 {
    private static final String TAG = "CameraManager2";

    private final Activity activity;
    private Camera camera;
    private boolean previewing;
    private int displayOrientation;

    public CameraManager2(Activity activity) {
        this.activity = activity;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        displayOrientation = computeDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
        }
        startPreview();
    }


    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview; with clearCallbacks, pending frame requests are dropped too. */
    public synchronized void stopPreview(boolean clearCallbacks) {
        if (camera != null && previewing) {
            if (clearCallbacks) {
                camera.setOneShotPreviewCallback(null);
            }
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /** Asks for the next preview frame. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void requestAutoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                SuningLog.w(TAG, e);
            }
        }
    }

    /** The preview frame size, or null while the camera is closed. */
    public synchronized Camera.Size getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters == null ? null : parameters.getPreviewSize();
    }

    /** Clockwise rotation of the preview on screen: 90 for a portrait screen on most back cameras. */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public synchronized void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            SuningLog.w(TAG, e);
        }
    }

    private int computeDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
