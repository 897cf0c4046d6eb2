package com.mivaro.live.pusher.screen_pusher.rxcamera.request;

import com.mivaro.live.pusher.screen_pusher.rxcamera.RxCamera;
import com.mivaro.live.pusher.screen_pusher.rxcamera.RxCameraData;

import io.reactivex.Observable;

/**
 * A request for frames of an open camera.
 */
public abstract class BaseRxCameraRequest {

    protected RxCamera rxCamera;

    public BaseRxCameraRequest(RxCamera rxCamera) {
        this.rxCamera = rxCamera;
    }

    public abstract Observable<RxCameraData> get();
}
