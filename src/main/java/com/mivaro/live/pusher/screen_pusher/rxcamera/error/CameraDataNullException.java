package com.mivaro.live.pusher.screen_pusher.rxcamera.error;

/**
 * The camera delivered a frame without data.
 */
public class CameraDataNullException extends Exception {

    public CameraDataNullException() {
        super("camera data is null");
    }
}
