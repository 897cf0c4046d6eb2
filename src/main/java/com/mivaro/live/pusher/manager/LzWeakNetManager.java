/*
 * Decides from the caller's weak flag and the stream's audio and video frame rates whether the
 * stream is on a weak network, and reports it to a LzStreamListener. On entering weak state it
 * starts an RxJava interval on the io scheduler: the first tick comes after 1 s, then one every 5
 * s, each delivered on the main thread, and each tick reports WEAK_NETWORK_BEGIN. On leaving it
 * disposes that interval and reports WEAK_NETWORK_OVER once on the main thread. mNetWeakSubscribe
 * is the shared state that isWeakNet and the throttle both read.
 */
package com.mivaro.live.pusher.manager;

import android.util.Log;

import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class LzWeakNetManager implements IWeakNetManager {
    /**
     * Starts at 3000 ms past the epoch, so the first call is never throttled.
     */
    private long lastNotifyTime = 3000L;

    private Disposable mNetWeakSubscribe;

    @Override
    public boolean isWeakNet() {
        // Weak while the weak-net interval runs; not weak before the first weak report, nor once
        // the recovery has been reported.
        if (mNetWeakSubscribe == null || mNetWeakSubscribe.isDisposed()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void disposeWeakNet(boolean isWeakNet, final StreamAVOptions mStreamAVState, final LzStreamListener listener) {
        long now = System.currentTimeMillis();
        // A call within 3000 ms of the last accepted one is ignored only while no weak interval
        // runs. For example, with the last call at t=10000, a call at t=12500 returns here when
        // idle, but goes on while weak so that recovery is not missed.
        if (now - lastNotifyTime <= 3000 && (mNetWeakSubscribe == null || mNetWeakSubscribe.isDisposed())) {
            return;
        }
        lastNotifyTime = now;
        // Weak needs the flag, no audio frames and fewer than 5 video fps. Audio 0 with video 4
        // counts as weak; video 5 goes to the recovery branch.
        if (isWeakNet && mStreamAVState.audioFps <= 0 && mStreamAVState.videoFps < 5) {
            // Already weak: keep the running interval rather than start a second one.
            if (mNetWeakSubscribe != null && !mNetWeakSubscribe.isDisposed()) {
                return;
            }
            Log.e("LzWeakNetManager", ">>>WEAK_NET---notifyWeakNetwork---1:");
            mNetWeakSubscribe = Observable.interval(1, 5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Long>>() {
                        @Override
                        public ObservableSource<? extends Long> apply(Throwable throwable) throws Exception {
                            // An interval error becomes one extra tick of 0, after which the
                            // stream ends. The error consumer below therefore sees exceptions
                            // thrown by the tick handler.
                            return Observable.just(0l);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e("LzWeakNetManager", ">>>WEAK_NET---notifyWeakNetwork---2: Thread:" + Thread.currentThread());
                            // Counts down once per tick and wraps back to 15 after passing zero,
                            // so 0 becomes -1 and then 15.
                            mStreamAVState.netWeakTimes--;
                            if (mStreamAVState.netWeakTimes < 0) {
                                mStreamAVState.netWeakTimes = 15;
                            }
                            if (null != listener) {
                                mStreamAVState.fpsLostTimes++;
                                listener.onStateChanged(StreamState.WEAK_NETWORK_BEGIN, mStreamAVState);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("LzWeakNetManager", ">>>WEAK_NET---notifyWeakNetwork---Throwable:" + throwable.toString());
                            // Any tick error resets both counters and reports WEAK_NETWORK_OVER,
                            // as if the network had recovered.
                            mStreamAVState.netWeakTimes = 15;
                            mStreamAVState.fpsLostTimes = 0;
                            if (null != listener) {
                                listener.onStateChanged(StreamState.WEAK_NETWORK_OVER, mStreamAVState);
                            }
                        }
                    });

        } else {
            // Recovery acts only while an interval runs; otherwise nothing is reported.
            if (mNetWeakSubscribe != null && !mNetWeakSubscribe.isDisposed()) {
                Log.e("LzWeakNetManager", ">>>WEAK_NET---notifyWeakNetwork---3:");
                mStreamAVState.fpsLostTimes = 0;
                mNetWeakSubscribe.dispose();
                // Swaps in a one-item stream so that OVER is sent from onComplete on the main
                // thread. Until that completes, the disposable is still live and isWeakNet stays
                // true.
                mNetWeakSubscribe = Observable.just(mStreamAVState).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<StreamAVOptions>() {
                            @Override
                            public void accept(StreamAVOptions streamAVOptions) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (null != listener) {
                                    mStreamAVState.netWeakTimes = 15;
                                    listener.onStateChanged(StreamState.WEAK_NETWORK_OVER, mStreamAVState);
                                }
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                if (null != listener) {
                                    mStreamAVState.netWeakTimes = 15;
                                    listener.onStateChanged(StreamState.WEAK_NETWORK_OVER, mStreamAVState);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void release() {
        // Disposes without reporting OVER, which also cancels an OVER that is still pending from
        // the recovery stream.
        if (mNetWeakSubscribe != null && !mNetWeakSubscribe.isDisposed()) {
            mNetWeakSubscribe.dispose();
        }
    }

}
