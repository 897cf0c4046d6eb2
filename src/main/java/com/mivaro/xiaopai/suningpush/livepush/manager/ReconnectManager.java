/*
 * Retries a dropped stream on a timer and reports each step through the listener. One reconnect
 * call starts an interval whose ticks are counted from 1 and handled on the main thread. Each tick
 * ends in success if the stream is running again, in failure on the third tick, or otherwise in a
 * toast, a startStreaming call and a RECONNECT state. The live subscription is kept in a field,
 * which both blocks overlapping runs and lets release cancel a pending retry.
 */
package com.mivaro.xiaopai.suningpush.livepush.manager;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.stream.ILzStream;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Desc:重连工具类
 */

public class ReconnectManager implements IReconnectManager {
    private Disposable reconnectObservable;

    @Override
    public void reconnect(final Context context, final ILzStream iStreamer, final Callback listener) {
        // While a run is active, a second call returns without starting another loop and without
        // telling its listener anything.
        if (reconnectObservable != null && !reconnectObservable.isDisposed()) {
            //已经在重连中
            return;
        }

        Log.e("ReconnectManager", ">>>ReconnectManager-------start----------");

        // Ticks 0, 1 and 2 fire at 3 s, 13 s and 23 s after the call, on the io scheduler.
        reconnectObservable = Observable.interval(3, 10, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<Pair<Long, String>>>() {
                    @Override
                    public ObservableSource<Pair<Long, String>> apply(Long aLong) throws Exception {
                        Log.e("ReconnectManager", ">>>ReconnectManager: aLong:" + aLong);
                        // Shifts the tick to a 1-based attempt number; the empty string is what
                        // later goes to startStreaming.
                        return Observable.just(new Pair<>(aLong + 1, ""));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Long, String>>() {
                    @Override
                    public void accept(Pair<Long, String> longStringPair) throws Exception {
                        if (longStringPair == null) {
                            return;
                        }
                        Log.e("ReconnectManager", ">>>ReconnectManager---isRecordStarted():" + iStreamer.isStarted() + " aLong:" + longStringPair.first);
                        // The started check comes before the count check, so a stream that came
                        // back by the third tick still counts as a success.
                        if (iStreamer.isStarted()) {
                            if (listener != null) {
                                listener.result(StreamState.RECONNECT_SUC);
                            }
                            if (reconnectObservable != null) {
                                // Disposing the subscription stops any further ticks, and the next
                                // reconnect call can then start a new run.
                                reconnectObservable.dispose();
                            }
                        } else if (longStringPair.first >= 3) {
                            if (listener != null) {
                                listener.result(StreamState.RECONNECT_FAIL);
                            }
                            if (reconnectObservable != null) {
                                reconnectObservable.dispose();
                            }
                        } else {
                            // Without a context no restart is tried, yet the listener still gets
                            // RECONNECT.
                            if (context != null) {
                                String content = "网络不稳定，正在第" + longStringPair.first + "次重试连接";
                                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                                iStreamer.startStreaming(longStringPair.second);
                            }
                            if (listener != null) {
                                listener.result(StreamState.RECONNECT);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("ReconnectManager", ">>>ReconnectManager---onError!!!");
                        if (listener != null) {
                            listener.result(StreamState.RECONNECT_FAIL);
                        }
                    }
                });
    }

    @Override
    public void release() {
        // Cancels pending ticks without calling the listener.
        if (reconnectObservable != null && !reconnectObservable.isDisposed()) {
            reconnectObservable.dispose();
        }
    }

}
