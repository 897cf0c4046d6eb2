/*
 * Delivers one camera preview frame through an RxJava Observable. get() builds a stream whose
 * doOnSubscribe step registers this object with the camera as its one-shot preview callback, and
 * whose subscribe step keeps the emitter in a field. When the camera then calls onPreviewFrame,
 * the bytes and the camera's current rotate matrix are wrapped in an RxCameraData and emitted to
 * that stored emitter.
 */
package com.mivaro.live.pusher.screen_pusher.rxcamera.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.screen_pusher.rxcamera.OnRxCameraPreviewFrameCallback;
import com.mivaro.live.pusher.screen_pusher.rxcamera.RxCamera;
import com.mivaro.live.pusher.screen_pusher.rxcamera.RxCameraData;
import com.mivaro.live.pusher.screen_pusher.rxcamera.error.CameraDataNullException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TakeOneShotRequest extends BaseRxCameraRequest
        implements OnRxCameraPreviewFrameCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the emitter of the latest subscription and stays null until the first subscribe. Each
     * new subscription overwrites it, so only the most recent subscriber receives frames.
     */
    private ObservableEmitter<? super RxCameraData> subscriber = null;

    public TakeOneShotRequest(RxCamera rxCamera) {
        super(rxCamera);
    }

    @Override
    public Observable<RxCameraData> get() {
        // When a Robust patch is registered for this method, PatchProxy runs it and its result is
        // returned in place of the body below. The same guard opens every method in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1217, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return Observable.create(new ObservableOnSubscribe<RxCameraData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<RxCameraData> emitter) throws Exception {
                if (PatchProxy
                        .proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 1220,
                                new Class[]{ObservableEmitter.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // This step only stores the emitter and emits nothing itself. Values come later,
                // from onPreviewFrame.
                TakeOneShotRequest.this.subscriber = emitter;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Disposable disposable) throws Exception {
                if (PatchProxy
                        .proxy(new Object[]{disposable}, this, changeQuickRedirect, false, 1219,
                                new Class[]{Disposable.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // Registering happens at subscribe time rather than in get(), so no frame is
                // requested until someone subscribes. Each subscription registers again.
                TakeOneShotRequest.this.rxCamera.installOneShotPreviewCallback(
                        TakeOneShotRequest.this);
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1218,
                new Class[]{byte[].class}, Void.TYPE).isSupported) {
            return;
        } else if (this.subscriber != null) {
            // Frames that arrive after the subscriber is disposed, or after the camera is closed,
            // are dropped without any error or completion signal.
            if (this.subscriber.isDisposed() || !this.rxCamera.isOpenCamera()) {
                return;
            }
            if (data == null || data.length == 0) {
                this.subscriber.onError(new CameraDataNullException());
            }
            RxCameraData cameraData = new RxCameraData();
            cameraData.cameraData = data;
            // The rotate matrix is read from the camera when the frame arrives, not when get() was
            // called. onNext is sent without onComplete, so the stream stays open after the frame.
            cameraData.rotateMatrix = this.rxCamera.getRotateMatrix();
            this.subscriber.onNext(cameraData);
        }
    }
}
