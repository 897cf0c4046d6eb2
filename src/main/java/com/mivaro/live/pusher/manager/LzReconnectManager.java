/*
 * Retries a dropped stream on a timer: the first tick comes after 3 s and then one every 10 s on
 * the io scheduler. Each tick asks the stream's API proxy for a fresh upstream address. On the
 * main thread it then reports success and stops once the stream reports started, gives up at
 * attempt 20, or shows a toast and restarts streaming with the fetched address. The stored
 * Disposable makes a second reconnect call do nothing while one is running, and lets release stop
 * it.
 */
package com.mivaro.live.pusher.manager;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.stream.ILzStream;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class LzReconnectManager implements IReconnectManager {

    private Disposable reconnectObservable;

    @Override
    public void reconnect(final Context context, final ILzStream iStreamer, final Callback listener) {
        // A running loop is left alone; a new one starts only when none exists or the last was
        // disposed, including after it ended in error.
        if (reconnectObservable == null || reconnectObservable.isDisposed()) {
            Log.e("LzReconnectManager", ">>>LzReconnectManager-------start----------");
            reconnectObservable = Observable.interval(3, 10, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new Function<Long, ObservableSource<Pair<Long, String>>>() {
                        @Override
                        public ObservableSource<Pair<Long, String>> apply(final Long aLong) throws Exception {
                            Observable<String> upStreamApi = null;
                            try {
                                // Unchecked cast; if obtaining the API throws, upStreamApi stays
                                // null and the attempt goes on with an empty address.
                                upStreamApi = (Observable<String>) iStreamer.getStreamApiProxy().getUpStreamApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("LzReconnectManager", ">>>LzReconnectManager:" + upStreamApi + " aLong:" + aLong);
                            if (upStreamApi == null) {
                                // interval emits 0, 1, 2 and so on, so adding 1 numbers attempts
                                // from 1.
                                return Observable.just(new Pair<Long, String>(aLong + 1, ""));
                            }
                            // If this API emits several values, each becomes an attempt; if it
                            // errors, flatMap passes the error down and the whole loop ends
                            // through the error consumer.
                            return upStreamApi.map(new Function<String, Pair<Long, String>>() {
                                @Override
                                public Pair<Long, String> apply(final String s) throws Exception {
                                    return new Pair<Long, String>(aLong + 1, s);
                                }
                            });
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<Long, String>>() {
                        @Override
                        public void accept(final Pair<Long, String> aLong) throws Exception {
                            if (aLong == null) {
                                return;
                            }
                            Log.e("LzReconnectManager", ">>>LzReconnectManager---isRecordStarted():" + iStreamer.isStarted() + " aLong:" + aLong.first);
                            // Success is seen on a later tick than the restart, e.g. attempt 1 at
                            // 3 s calls startStreaming and attempt 2 at 13 s finds it started and
                            // reports RECONNECT_SUC.
                            if (iStreamer.isStarted()) {
                                if (listener != null) {
                                    listener.result(StreamState.RECONNECT_SUC);
                                }
                                if (reconnectObservable != null) {
                                    reconnectObservable.dispose();
                                }
                            } else {
                                // Attempt 20 arrives at 3 + 19 × 10 = 193 s, so attempts 1 to 19
                                // can restart the stream before failure is reported.
                                if (aLong.first >= 20) {//重连20次 如果失败淘汰
                                    if (listener != null) {
                                        listener.result(StreamState.RECONNECT_FAIL);
                                    }
                                    if (reconnectObservable != null) {
                                        reconnectObservable.dispose();
                                    }
                                } else {
                                    // Without a context no restart happens, yet RECONNECT is still
                                    // reported below.
                                    if (context != null) {
                                        String tip = "网络不稳定，正在第" + aLong.first + "次重试连接";
                                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                                        iStreamer.startStreaming(aLong.second);
                                    }

                                    if (listener != null) {
                                        listener.result(StreamState.RECONNECT);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            // The subscription has ended here, so a later reconnect call can start
                            // a new loop.
                            Log.e("LzReconnectManager", ">>>LzReconnectManager---onError!!!");
                            if (listener != null) {
                                listener.result(StreamState.RECONNECT_FAIL);
                            }
                        }
                    });
        }
    }

    @Override
    public void release() {
        // Stops the timer and any pending API call; a loop that already finished is left as is.
        if (reconnectObservable != null && !reconnectObservable.isDisposed()) {
            reconnectObservable.dispose();
        }
    }
}
