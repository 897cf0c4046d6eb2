/*
 * Moves a displayed long value in steps toward a target over a bounded number of timed rounds.
 * beginWork sets both the current value and the target to a starting number and reports it. It
 * then starts a timer whose first tick comes after 2 s and the next ones every interval ms. On
 * each main-thread tick, handleData advances the value while work is pending, and the callback
 * receives the new value. updateNumber or addNumbers set a new target and restart the round count.
 * Each round covers part of the remaining gap without overshooting and snaps to the target on the
 * last round. release stops the timer and clears all state, including the callback.
 */
package com.mivaro.xiaopai.suningpush.livepush.number;

import android.view.animation.Interpolator;

import com.selterel.utils.android.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 数字匀速增长工具类
 */

public class SteadyGrowthHelper {
    private long interval = 1000;
    private Interpolator interpolator;
    private int totalRound = 30; // 总执行轮数默认为30轮
    private int curRound = 0;
    private long finalNum = 0; // 数字最终显示的数值
    private long curNum = 0; // 当前显示的数字
    private Disposable disposable;
    private Callback callback;
    private boolean isWorking = false; // 是否在执行中
    private Random random = new Random();

    public SteadyGrowthHelper() {
    }

    public SteadyGrowthHelper(long interval, long duration) {
        this.interval = interval;
        // Integer division, so interval 1000 and duration 3500 give 3 rounds.
        this.totalRound = (int) (duration / interval);
    }

    public interface Callback {
        void updateNumber(long curNum);
    }

    public long getCurNum(){
        return curNum;
    }

    public void beginWork(long initNum) {
        // Disposes any earlier timer so that only one timer drives the value.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        curNum = initNum;
        finalNum = initNum;
        // Ticks do nothing until updateNumber sets a different target.
        isWorking = false;
        if (callback != null) {
            callback.updateNumber(curNum);
        }

        // An error is turned into a single 0 tick, after which the stream completes.
        disposable = Observable.interval(2000, interval, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Long>>() {
            @Override
            public ObservableSource<? extends Long> apply(Throwable throwable) throws Exception {
                return Observable.just(0l);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(isWorking){
                            handleData();
                        }

                        // handleData may have cleared isWorking, so a tick that found the target
                        // already reached does not report again. The tick that makes the final
                        // snap still reports.
                        if (isWorking && callback != null) {
                            callback.updateNumber(curNum);

                        }
                    }
                });
    }

    /**
     * 数据处理
     */
    private void handleData() {
        // Evaluated on every tick, so work stops once the target is reached or the rounds are used
        // up.
        isWorking = curNum != finalNum;
        if (curRound >= totalRound) {
            isWorking = false;
        }
        if(!isWorking){
            return;
        }

        int value = getOutput();

        // Clamps in both directions, so rising and falling targets never pass finalNum.
        if ((value > 0 && curNum + value > finalNum) ||
                (value < 0 && curNum + value < finalNum)) {
            curNum = finalNum;
        } else {
            curNum += value;
        }
        curRound++;
        // The last round always lands exactly on the target, even when truncated steps fell short.
        if (curRound >= totalRound) {
            curNum = finalNum;
        }
    }

    /**
     * 数字相加
     */
    public void addNumbers(long value) {
        // Adds to the target rather than the shown value, so quick repeated adds build up.
        updateNumber(finalNum + value);
    }

    /**
     * 更新数字
     *
     * @param newNum 新的数值
     */
    public void updateNumber(long newNum) {
        // 根据新的数值找到最终数值和轮数
        isWorking = newNum != finalNum;
        // A target equal to the current one returns without resetting the round count.
        if(!isWorking){
            return;
        }
        finalNum = newNum;
        // A new target gets a full totalRound steps, starting from whatever value is shown now.
        curRound = 0;
    }

    /**
     * 设置插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 获取当前输出数值
     */
    private int getOutput() {
        // The scale grows each round, so later steps take a larger share of the remaining gap.
        // Example: 30 rounds, round 0, gap 300, no interpolator gives 300/30 = 10, scaled by a
        // random 50–149 %, so a step of 5 to 14. A small gap can truncate to 0, and then only the
        // round count advances.
        float scale = (curRound + 1f) / totalRound;
        int output;
        if (interpolator == null) {
            output = (int) ((int) ((finalNum - curNum) * scale) * (50 + random.nextInt(100)) / 100f);
        } else {
            output = (int) ((finalNum - curNum) * interpolator.getInterpolation(scale));
        }
        Logger.log(">>>SteadyGrowthHelper---getOutput:" + scale + "  value:" + output);
        return output;
    }

    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The callback is cleared, so setCallback must be called again before reuse.
        callback = null;
        curRound = 0;
        finalNum = 0;
        curNum = 0;
        isWorking = false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
