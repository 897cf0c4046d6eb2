package com.mivaro.live.pusher.screen_pusher.rxcamera;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import com.mivaro.live.pusher.screen_pusher.rxcamera.config.RxCameraConfig;

import io.reactivex.Observable;

/**
 * Stand-in for the camera device of the floating camera window: the camera is not rebuilt here,
 * so open() reports that no camera can be opened, and the window logs the error and shows no
 * picture.
 */
public class RxCamera {

    private RxCamera() {
    }

    public static Observable<RxCamera> open(Context context, RxCameraConfig config) {
        return Observable.error(new IllegalStateException("no camera device"));
    }

    public boolean isOpenCamera() {
        return false;
    }

    public boolean isBindSurface() {
        return false;
    }

    public Observable<RxCamera> bindTexture(TextureView textureView) {
        return Observable.error(new IllegalStateException("camera not open"));
    }

    public Observable<RxCamera> startPreview() {
        return Observable.error(new IllegalStateException("camera not open"));
    }

    public Observable<Boolean> closeCameraWithResult() {
        return Observable.just(true);
    }

    public void installOneShotPreviewCallback(OnRxCameraPreviewFrameCallback callback) {
    }

    public Matrix getRotateMatrix() {
        return new Matrix();
    }
}
