package com.mivaro.mobile.mp.qrcodecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 扫码视图：后置摄像头预览铺满本视图，识别中时逐帧取预览数据交给子类解码，识别出结果后停止识别并回调Delegate；
 * 也可解码相册里的一张图片
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(ScanResult result);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    private Delegate delegate;
    private boolean spotting;
    private boolean surfaceReady;
    private AsyncTask<?, ?, ?> decodeTask;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 预览帧数据（NV21）的解码，无码时为null
     */
    protected abstract ScanResult processData(byte[] data, int width, int height);

    /**
     * 图片的解码，无码时为null
     */
    protected abstract ScanResult processBitmapData(Bitmap bitmap);

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        startPreview();
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    /**
     * 开始识别；扫描区域即整个预览
     */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * 解码一张本地图片，结果同样经onScanQRCodeSuccess回调（无码时结果为null）
     */
    public void decodeQRCode(final String picturePath) {
        decodeTask = new AsyncTask<Void, Void, ScanResult>() {
            @Override
            protected ScanResult doInBackground(Void... params) {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                return bitmap == null ? null : processBitmapData(bitmap);
            }

            @Override
            protected void onPostExecute(ScanResult result) {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        }.execute();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (!spotting || frameCamera == null) {
            return;
        }
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        decodeTask = new AsyncTask<Void, Void, ScanResult>() {
            @Override
            protected ScanResult doInBackground(Void... params) {
                return processData(data, size.width, size.height);
            }

            @Override
            protected void onPostExecute(ScanResult result) {
                if (!spotting) {
                    return;
                }
                if (result == null || result.result == null) {
                    requestFrame();
                } else {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(result);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    private void requestFrame() {
        if (spotting && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }
}
