package com.prirara.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;

import com.prirara.utils.IEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one camera of the engine (android.hardware.Camera): opens the chosen camera (index 0 back,
 * 1 front), sets its preview size, flash, focus and zoom, and runs its preview on a texture or a
 * surface. The camera handler drives it on its thread.
 */
public class CameraHelper {

    private static final String TAG = "CameraHelper";

    private static final CameraHelper INSTANCE = new CameraHelper();

    private Camera mCamera;
    private Camera.CameraInfo mCameraInfo;
    private int mCameraIndex = 0;
    private IEvent mEventCallBack;
    private String mDetailMessage = "";

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    void setEventCallBack(IEvent eventCallBack) {
        mEventCallBack = eventCallBack;
    }

    void setCameraIndex(int index) {
        mCameraIndex = index;
    }

    int getCameraIndex() {
        return mCameraIndex;
    }

    /** Opens the chosen camera with its preview on texture; 0 on success, -1 when it can't open. */
    int setup(SurfaceTexture texture, int width) {
        if (!open(mCameraIndex)) {
            return -1;
        }
        try {
            mCamera.setPreviewTexture(texture);
        } catch (IOException e) {
            mDetailMessage = "setPreviewTexture failed: " + e.getMessage();
            release();
            return -1;
        }
        return 0;
    }

    /** Opens the camera of the given index, closing the one open before. */
    boolean open(int index) {
        release();
        mCameraIndex = index;
        int cameraId = findCameraId(index);
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mDetailMessage = "open camera " + cameraId + " failed";
            Log.e(TAG, mDetailMessage);
            return false;
        }
        mCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, mCameraInfo);
        mCamera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                mDetailMessage = "camera error " + error;
                if (mEventCallBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", 2);
                    bundle.putInt("arg1", 7);
                    bundle.putString("info", mDetailMessage);
                    mEventCallBack.onEvent(bundle);
                }
            }
        });
        mDetailMessage = "";
        return true;
    }

    /** The id of the camera facing back (index 0) or front (1); the index itself otherwise. */
    private static int findCameraId(int index) {
        int facing = index == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return index;
    }

    Camera.Parameters getParameters() {
        return mCamera == null ? null : mCamera.getParameters();
    }

    int getCameraOrientation() {
        return mCameraInfo == null ? 0 : mCameraInfo.orientation;
    }

    /** Previews at the camera's current size, focusing continuously where it can. */
    void configure() {
        if (mCamera == null) {
            return;
        }
        configure(mCamera.getParameters().getPreviewSize());
    }

    void configure(Camera.Size previewSize) {
        if (mCamera == null || previewSize == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            mDetailMessage = "setParameters failed: " + e.getMessage();
            Log.e(TAG, mDetailMessage);
        }
    }

    Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    boolean isSupportedSwitch() {
        return Camera.getNumberOfCameras() > 1;
    }

    boolean hasFlash() {
        if (mCamera == null) {
            return false;
        }
        List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    boolean getFlashState() {
        return mCamera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(mCamera.getParameters().getFlashMode());
    }

    void flashlightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    void flashlightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (!hasFlash()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    /** Focuses on the point (x, y) of a w x h view. */
    void focusControl(int x, int y, int w, int h) {
        if (mCamera == null || w <= 0 || h <= 0) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            int centerX = x * 2000 / w - 1000;
            int centerY = y * 2000 / h - 1000;
            Rect rect = new Rect(Math.max(-1000, centerX - 100), Math.max(-1000, centerY - 100),
                    Math.min(1000, centerX + 100), Math.min(1000, centerY + 100));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(rect, 1000));
            parameters.setFocusAreas(areas);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
        }
        try {
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.e(TAG, "autoFocus failed: " + e.getMessage());
        }
    }

    void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    void release() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    void setDisplayOrientation(int orientation) {
        if (mCamera != null) {
            mCamera.setDisplayOrientation(orientation);
        }
    }

    void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            mDetailMessage = "setPreviewDisplay failed: " + e.getMessage();
            Log.e(TAG, mDetailMessage);
        }
    }

    void setPreviewCall(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    /** What went wrong last, for the open-failed event. */
    String getDetailMessage() {
        return mDetailMessage;
    }

    int getMaxZoom() {
        Camera.Parameters parameters = getParameters();
        return parameters != null && parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    void handleZoom(int factor) {
        Camera.Parameters parameters = getParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return;
        }
        parameters.setZoom(Math.max(0, Math.min(factor, parameters.getMaxZoom())));
        mCamera.setParameters(parameters);
    }

    /** Whether the open camera has a torch (flash mode "torch"); false with no camera open. */
    public boolean isSupportedFlash() {
        if (mCamera == null) {
            return false;
        }
        java.util.List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }
}
