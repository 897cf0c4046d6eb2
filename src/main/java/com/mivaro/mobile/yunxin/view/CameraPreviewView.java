package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览：表面建立后在其上开启给定相机的预览，并把预览各阶段通知监听者
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreviewView";

    public interface PreviewEventListener {
        void onPreviewStarted();

        void onPrePreviewStart();

        void onAutoFocusComplete(boolean success);

        void onPreviewFailed();

        void onPreviewDestoryed();
    }

    private Camera mCamera;
    private int mCameraId;
    /**
     * 预览宽高比（宽/高，按横屏相机取值，竖屏显示时高 = 宽 × 该值）
     */
    private float mViewWHRatio = 0f;
    /**
     * 表面建立时是否开启预览
     */
    private boolean mOpCamera;
    private final List<PreviewEventListener> mListeners = new ArrayList<>();

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setViewWHRatio(float ratio) {
        mViewWHRatio = ratio;
        requestLayout();
    }

    public void setOpCamera(boolean opCamera) {
        mOpCamera = opCamera;
    }

    public void setCamera(Camera camera, int cameraId) {
        mCamera = camera;
        mCameraId = cameraId;
    }

    public void addPreviewEventListener(PreviewEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public SurfaceHolder getCameraPreviewHolder() {
        return getHolder();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewWHRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mViewWHRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mOpCamera || mCamera == null) {
            return;
        }
        for (PreviewEventListener listener : mListeners) {
            listener.onPrePreviewStart();
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.startPreview();
            for (PreviewEventListener listener : mListeners) {
                listener.onPreviewStarted();
            }
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    for (PreviewEventListener listener : mListeners) {
                        listener.onAutoFocusComplete(success);
                    }
                }
            });
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#surfaceCreated:" + e);
            for (PreviewEventListener listener : mListeners) {
                listener.onPreviewFailed();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#surfaceDestroyed:" + e);
            }
        }
        for (PreviewEventListener listener : mListeners) {
            listener.onPreviewDestoryed();
        }
    }

    /**
     * 按屏幕方向和相机安装角度计算预览旋转角度
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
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
                    break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
