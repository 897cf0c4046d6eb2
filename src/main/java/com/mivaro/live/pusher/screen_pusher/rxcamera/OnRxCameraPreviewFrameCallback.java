package com.mivaro.live.pusher.screen_pusher.rxcamera;

/**
 * Receives a camera preview frame.
 */
public interface OnRxCameraPreviewFrameCallback {

    void onPreviewFrame(byte[] data);
}
