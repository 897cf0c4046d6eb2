package com.mivaro.live.pusher.screen_pusher.service;

/**
 * What a page bound to the capture service can do (it hands in its callback IA through the
 * binder): start and stop the screen push.
 */
public interface ICaptureView<IA> {

    void startCapture();

    void stopCapture();
}
