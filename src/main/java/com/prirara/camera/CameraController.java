/*
 * Posts camera commands as Android Messages to a CameraHandler whose looper runs on a dedicated
 * HandlerThread, so camera work happens off the caller's thread and in the order the calls were
 * made. The constructor starts that thread. Each command method fills what, arg1, arg2, obj or a
 * Bundle and returns without waiting, except setupCamera and relesaeCamera, which call
 * waitForNotify after posting. Getters and the zoom methods call the handler directly on the
 * caller's thread. release stops the preview, then the camera, then the thread.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prirara.utils.IEvent;

class CameraController {
    private HandlerThread mHandlerThread;
    private CameraHandler mCameraHandler;

    CameraController(Context context) {
        mHandlerThread = new HandlerThread("CameraHandler");
        mHandlerThread.start();
        mCameraHandler = new CameraHandler(mHandlerThread.getLooper(), context);
    }

    /**
     * Both messages are queued before the looper is stopped, and relesaeCamera also waits. On API
     * 18 and above, quitSafely lets already queued messages run first. Below that, the handler's
     * own release is called before quit, and quit discards any messages still pending.
     */
    void release() {
        stopCameraPreview();
        relesaeCamera();
        if(Build.VERSION.SDK_INT > 17)
            mHandlerThread.quitSafely();
        else {
            mCameraHandler.release();
            mHandlerThread.quit();
        }
    }

    void setCameraEventCallBack(IEvent event){
        mCameraHandler.setCameraEventCallBack(event);
    }

    void setCameraEventCallBack2(ICameraEvent event){
        mCameraHandler.setCameraEventCallBack2(event);
    }

    /**
     * Sends the encoder size in arg1 and arg2 and the SurfaceHolder as obj.
     */
    void initCameraUnderAPI19(int encoderWidth, int encoderHeight, SurfaceHolder holder){
        Message msg = Message.obtain();
        msg.what = 1011;
        msg.arg1 = encoderWidth;
        msg.arg2 = encoderHeight;
        msg.obj = holder;
        mCameraHandler.sendMessage(msg);
    }

    /**
     * Queues the same two messages as stopCameraPreview and relesaeCamera, but returns without
     * waiting.
     */
    void releaseCameraUnderAPI19(){
        mCameraHandler.sendEmptyMessage(1004);
        mCameraHandler.sendEmptyMessage(1006);
    }

    void initCamera(SurfaceTexture surfaceTexture) {
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(1000, surfaceTexture));
    }

    /**
     * Width and height travel in a Bundle because arg1 and arg2 already hold the camera index and
     * publish mode. The caller's thread calls waitForNotify before reading IsCameraOpened.
     */
    boolean setupCamera(int cameraIdx, int pubMode, int width, int height) {
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.arg1 = cameraIdx;
        msg.arg2 = pubMode;
        Bundle bundle = new Bundle();
        bundle.putInt("expectedWidth", width);
        bundle.putInt("expectedHeight", height);
        msg.setData(bundle);
        mCameraHandler.sendMessage(msg);

        mCameraHandler.waitForNotify();
        return mCameraHandler.IsCameraOpened();
    }

    void stopCameraPreview() {
        mCameraHandler.sendEmptyMessage(1004);
    }

    void relesaeCamera() {
        mCameraHandler.sendEmptyMessage(1006);
        mCameraHandler.waitForNotify();
    }

    void switchCamera() {
        mCameraHandler.sendEmptyMessage(1005);
    }

    void stopCamera() {
        mCameraHandler.sendEmptyMessage(1012);
    }

    void resumeCamera() {
        mCameraHandler.sendEmptyMessage(1013);
    }

    void setPreviewCallback(Camera.PreviewCallback previewCallback){
        Message message = Message.obtain();
        message.what = 1010;
        message.obj = previewCallback;
        mCameraHandler.sendMessage(message);
    }

    /**
     * The flag is inverted into arg1: true is sent as 0 and false as 1.
     */
    void flashlightControl(boolean flashState) {
        Message message = Message.obtain();
        message.what = 1007;
        message.arg1 = flashState ? 0 : 1;
        mCameraHandler.sendMessage(message);
    }

    void touchToFocus(int xpos, int ypos, int w, int h) {
        Message message = Message.obtain();
        message.what = 1008;
        Bundle bundle = new Bundle();
        bundle.putInt("xpos", xpos);
        bundle.putInt("ypos", ypos);
        bundle.putInt("w", w);
        bundle.putInt("h", h);
        message.setData(bundle);
        mCameraHandler.sendMessage(message);
    }

    int getCameraIndex(){
        return mCameraHandler.getCameraIndex();
    }

    void setCameraIndex(int cameraIndex){
        mCameraHandler.setCameraIndex(cameraIndex);
    }

    int getCameraOrientation(){
        return mCameraHandler.getCameraOrientation();
    }

    int getPreviewWidth(){
        return mCameraHandler.getPreviewWidth();
    }

    int getPreviewHeight(){
        return mCameraHandler.getPreviewHeight();
    }

    /**
     * Returns -1 when there is no handler; otherwise it returns the handler's value.
     */
    public int getMaxZoom() {
        if (mCameraHandler != null)
            return mCameraHandler.getMaxZoom() ;
        return  -1;
    }

    public void handleZoom(int cur) {
        if (mCameraHandler != null)
            mCameraHandler.handleZoom(cur);
    }
}
