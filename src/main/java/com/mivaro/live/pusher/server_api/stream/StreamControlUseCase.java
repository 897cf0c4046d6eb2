/*
 * Runs the live-room start and stop requests for a broadcaster. startLiveApi chains the start
 * request and then, only if it reports success, the push-URL request; it copies the push URL into
 * the start result and hands that result to StartCallback on the main thread. stopLiveApi wraps
 * the stop request the same way for StopStreamUseCase.Callback. Both pipelines subscribe on the io
 * scheduler, keep their Disposable in a field that blocks overlapping calls, and pass it to
 * addResource. getUpStreamUrlObservable exposes the push-URL request alone as a string.
 */
package com.mivaro.live.pusher.server_api.stream;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.UseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class StreamControlUseCase extends UseCase<BaseRequest, BaseCallback>{

    private GetStreamUrlUseCase getStreamUrlUseCase;
    private StartStreamUseCase startSuiPaiStreamUseCase;
    private StopStreamUseCase stopSuiPaiStreamUseCase;
    /**
     * Each holds the subscription of the latest start or stop pipeline. While it is not yet
     * disposed, a repeated call of the same method returns at once, and the callback given to that
     * skipped call is never invoked.
     */
    private Disposable startDisposable, stopDisposable;

    public StreamControlUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
        getStreamUrlUseCase = new GetStreamUrlUseCase(resControlOwner);
        startSuiPaiStreamUseCase = new StartStreamUseCase(resControlOwner);
        stopSuiPaiStreamUseCase = new StopStreamUseCase(resControlOwner);
    }

    public void startLiveApi(final LiveApiEntity liveApiEntity, final StartStreamUseCase.StartCallback startCallback) {
        // RxJava's lambda subscriber marks itself disposed after onComplete or onError, so the
        // guard opens again once the success or failure branch below has run.
        if (startDisposable != null
                && !startDisposable.isDisposed()) {
            return;
        }

        startDisposable = startSuiPaiStreamUseCase
                .buildObservable(new StartStreamUseCase.Req(liveApiEntity), null)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<LiveInfoBean>>() {
                    @Override
                    public ObservableSource<LiveInfoBean> apply(Throwable throwable) throws Exception {
                        return Observable.just(new LiveInfoBean());
                    }
                })
                .flatMap(new Function<LiveInfoBean, ObservableSource<LiveInfoBean>>() {
                    @Override
                    public ObservableSource<LiveInfoBean> apply(final LiveInfoBean startInfo) throws Exception {
                        // Success needs ok to be set and no error object; a null bean also counts
                        // as failure.
                        boolean isStartStream = (startInfo != null
                                && startInfo.ok
                                && startInfo.error == null);

                        if (startCallback != null) {
                            // This runs inside the chain before observeOn, so it is not
                            // necessarily on the main thread. It fires for both outcomes, ahead of
                            // startStreamSuccess or startStreamFail.
                            startCallback.onApiStarted(isStartStream);
                        }

                        //开播结接口果失败，直接返回错误信息
                        if (!isStartStream) {
                            LiveException liveException = new LiveException();
                            // Without a server error object, the code falls back to -13 and a
                            // generic message.
                            liveException.setCode(startInfo != null && startInfo.error != null ? startInfo.error.code : -13);
                            liveException.setDisplayMsg(startInfo != null && startInfo.error != null ? startInfo.error.message : "开播接口失败");

                            // Only for error code 1002 is the start response's data attached to
                            // the exception for the caller.
                            if (startInfo != null && startInfo.error != null && startInfo.error.code == 1002) {
                                liveException.setData(startInfo.data);
                            }

                            return Observable.error(liveException);
                        }

                        //开播结接口果成功，获取推流地址
                        return upStreamUrlApi(new GetStreamUrlUseCase.Req(liveApiEntity.roomId)).flatMap(new Function<LiveInfoBean, Observable<LiveInfoBean>>() {
                            @Override
                            public Observable<LiveInfoBean> apply(final LiveInfoBean streamUrlInfo) throws Exception {
                                // A null or empty push URL counts as failure even when ok is set
                                // and no error is returned.
                                boolean isGetRtmpStreamUrlSuccess = (streamUrlInfo != null
                                        && streamUrlInfo.ok
                                        && streamUrlInfo.error == null
                                        && !TextUtils.isEmpty(streamUrlInfo.data.pushUrl));

                                //获取推流地址结果失败，直接返回错误信息
                                if (!isGetRtmpStreamUrlSuccess) {
                                    LiveException liveException = new LiveException();
                                    // Without a server error object, the code is -11 with an empty
                                    // message, for example when upStreamUrlApi replaced a failed
                                    // request with a blank bean.
                                    liveException.setCode(streamUrlInfo == null || streamUrlInfo.error == null ? -11 : streamUrlInfo.error.code);
                                    liveException.setDisplayMsg(streamUrlInfo == null || streamUrlInfo.error == null ? "" : streamUrlInfo.error.message);
                                    return Observable.error(liveException);
                                }

                                // The start response is the value delivered to the caller; only
                                // its pushUrl is taken from the second response.
                                startInfo.data.pushUrl = streamUrlInfo.data.pushUrl;
                                return Observable.just(startInfo);
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveInfoBean>() {
                    @Override
                    public void accept(LiveInfoBean liveInfoBean) throws Exception {
                        if (startCallback != null) {
                            startCallback.startStreamSuccess(liveInfoBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (startCallback != null) {
                            Throwable requestError = throwable;
                            // A LiveException built earlier in the chain passes through with its
                            // code and message; any other throwable is replaced by code -13.
                            if (!(throwable instanceof LiveException)) {
                                requestError = new LiveException(-13, "开播接口请求失败");
                            }

                            startCallback.startStreamFail((LiveException) requestError);
                        }
                    }
                });
        addResource(startDisposable);
    }

    public void stopLiveApi(LiveApiEntity liveApiEntity, final StopStreamUseCase.Callback callback) {
        if (stopDisposable != null
                && !stopDisposable.isDisposed()) {
            return;
        }

        // Unlike the start path, the callback is passed into buildObservable and no
        // onErrorResumeNext is applied, so a failed request goes straight to the error branch
        // below.
        stopDisposable = stopSuiPaiStreamUseCase
                .buildObservable(new StopStreamUseCase.Req(liveApiEntity), callback)
                .flatMap(new Function<LiveInfoBean, ObservableSource<LiveInfoBean>>() {
                    @Override
                    public ObservableSource<LiveInfoBean> apply(LiveInfoBean stopInfo) throws Exception {
                        boolean isStopSuccess = (stopInfo != null
                                && stopInfo.ok
                                && stopInfo.error == null);

                        if (isStopSuccess) {
                            return Observable.just(stopInfo);
                        } else {
                            LiveException liveException = new LiveException();
                            // Only a null bean gets the fallback -13; otherwise the server's error
                            // code and message are used.
                            liveException.setCode(stopInfo == null ? -13 : stopInfo.error.code);
                            liveException.setDisplayMsg(stopInfo == null ? "" : stopInfo.error.message);
                            return Observable.error(liveException);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveInfoBean>() {
                    @Override
                    public void accept(LiveInfoBean stopInfo) throws Exception {
                        if (callback != null) {
                            callback.stopStreamSuccess(stopInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Every error, including the LiveException built in the flatMap above,
                            // is reported as a new LiveException with code -15, so the server's
                            // code and message never reach this callback.
                            LiveException liveException = new LiveException(-15, "关播接口请求失败");
                            callback.stopStreamError(liveException);
                        }
                    }
                });
        addResource(stopDisposable);
    }

    /**
     * Shared by startLiveApi and getUpStreamUrlObservable. Any request error is turned into a
     * blank bean, so callers receive a value to inspect rather than an error.
     */
    private Observable<LiveInfoBean> upStreamUrlApi(final GetStreamUrlUseCase.Req req) {
        return getStreamUrlUseCase.buildObservable(req, null)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<LiveInfoBean>>() {
                    @Override
                    public ObservableSource<LiveInfoBean> apply(Throwable throwable) throws Exception {
                        return Observable.just(new LiveInfoBean());
                    }
                });
    }

    public Observable<String> getUpStreamUrlObservable(String roomId) {
        return upStreamUrlApi(new GetStreamUrlUseCase.Req(roomId))
                .map(new Function<LiveInfoBean, String>() {
                    @Override
                    public String apply(LiveInfoBean liveInfoBean) throws Exception {
                        boolean result = liveInfoBean != null
                                && liveInfoBean.ok
                                && liveInfoBean.error == null
                                && liveInfoBean.data != null;

                        // Failure is signalled by an empty string rather than an error, so
                        // subscribers must check the string.
                        return result ? liveInfoBean.data.pushUrl : "";
                    }
                });
    }
}
