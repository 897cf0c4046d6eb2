/*
 * Owns one android.hardware.Camera behind a SurfaceView preview and ties it to the surface
 * lifecycle: the camera is opened at construction, released on surfaceDestroyed, and reopened,
 * configured and previewed on surfaceCreated. The frontCamera flag picks the lens for openCamera
 * and sets rotation in configureCamera. It also turns off autofocus and tap focus for the front
 * lens. Capture and focus calls do nothing while camera is null.
 */
package com.mivaro.mobile.microshop.webview.utils.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头类
 */
public class CameraView extends SurfaceView implements CameraOperation {

    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(surfaceCallback);
        openCamera();
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Nulling the field makes surfaceCreated reopen the camera next time.
                camera = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (camera == null) {
                    openCamera();
                }
                configureCamera();
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (Exception e) {
                // Failures while opening, configuring or starting preview end here, including a
                // null camera after a failed open.
                Toast.makeText(getContext(), R.string.act_camera_unabled, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Called after surfaceCreated, so the delayed focus targets a running preview.
            scheduleAutoFocus();
        }
    };

    private boolean frontCamera = true;

    // 切换前后摄像头
    public void toggleCamera() {
        // Flipped before openCamera, which reads it to choose the lens.
        frontCamera = (!frontCamera);
        openCamera();
        if (camera != null) {
            configureCamera();
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) {
                SuningLog.e(this, e);
            }
            scheduleAutoFocus();
        }
    }

    /**
     * Releases any open camera first. Front: opens each index whose camera faces front; if none
     * does, camera stays null yet true is returned. Back: Camera.open() takes the first
     * back-facing camera. Callers ignore the result and test camera for null.
     */
    private boolean openCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (frontCamera) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(i);
                    } catch (Exception e) {
                        camera = null;
                        return false;
                    }
                }
            }
        } else {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                camera = null;
                return false;
            }

        }
        return true;
    }

    public void takePicture(Camera.PictureCallback pictureCallBack, CameraContainer.TakePictureListener listener) {
        if (camera != null) {
            // Only the JPEG callback is given; onCaptureStarted fires right after the request,
            // before any image arrives.
            camera.takePicture(null, null, pictureCallBack);
            listener.onCaptureStarted();
        }
    }

    private void configureCamera() {
        if (camera == null) {
            return;
        }
        final Camera.Parameters parameters = camera.getParameters();
        final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Only the first and last sizes are compared by area, and the larger is kept: 176x144 =
        // 25344 against 1920x1080 = 2073600 picks 1920x1080.
        if (sizes.size() > 0) {
            Camera.Size bestSize;
            Camera.Size smallestSize = sizes.get(0);
            Camera.Size largestSize = sizes.get(sizes.size() - 1);
            if (smallestSize.width * smallestSize.height > largestSize.width * largestSize.height) {
                bestSize = smallestSize;
            } else {
                bestSize = largestSize;
            }
            parameters.setPreviewSize(bestSize.width, bestSize.height);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);

        // Saved JPEGs are set to 270 degrees for the front lens and 90 for the back; the preview
        // is turned 90 regardless of lens.
        parameters.setRotation(frontCamera ? 270 : 90);

        camera.setDisplayOrientation(90);
        // 如果不是前置摄像头，则设置自动对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (!frontCamera && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        camera.setParameters(parameters);
    }

    /**
     * 后置摄像头对焦方法<br>
     * 延迟1秒后自动对焦一次
     */
    private void scheduleAutoFocus() {
        if (!frontCamera && camera != null) {
            // Bound to the calling thread's looper; autofocus runs there once, one second later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // camera is read when the task runs, so a null camera after a release ends
                        // in the catch.
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {

                            }

                        });
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        }
    }

    protected void focusAtPoint(Point point, Camera.AutoFocusCallback focusCallback) {
        if (frontCamera || camera == null) {
            return;
        }
        Camera.Parameters camPara = camera.getParameters();
        // Without focus-area support, a plain autofocus is run instead.
        if (camPara.getMaxNumFocusAreas() <= 0) {
            camera.autoFocus(focusCallback);
            return;
        }
        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        // Builds a 600x600 box around the point, clamped only on its outer sides to the
        // -1000..1000 focus-area range: point (-900, 950) gives left -1000, top 650, right -600,
        // bottom 1000.
        int left = point.x - 300, top = point.y - 300, right = point.x + 300, bottom = point.y + 300;
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
        camPara.setFocusAreas(focusAreas);
        try {
            camera.setParameters(camPara);
            camera.autoFocus(focusCallback);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

}
