package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mivaro.mobile.util.Logger;

/**
 * The camera picture while a video is taken: shows the camera's preview in the given frame size and
 * keeps the camera's preview size in proportion once it is known.
 */
class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;
    private final int frameWidth;
    private final int frameHeight;
    private Camera.Size previewSize;

    CameraPreview(Context context, Camera camera, int frameWidth, int frameHeight) {
        super(context);
        this.camera = camera;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        getHolder().addCallback(this);
    }

    /** The camera's preview size; the view keeps its proportion (the picture is turned by 90 degrees). */
    void setPreviewSize(Camera.Size size) {
        previewSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewSize == null || frameWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = frameWidth * previewSize.width / previewSize.height;
        setMeasuredDimension(frameWidth, Math.max(height, frameHeight));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error("CameraPreview", "preview failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
