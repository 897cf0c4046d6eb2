package com.mivaro.mobile.microshop.home.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * The calls to {@link #onTick(long, int)} are synchronized to this object so that
 * one call to {@link #onTick(long, int)} won't ever occur before the previous
 * callback is complete.
 */
public abstract class CountdownTimer {

    /**
     * Total countdown duration in millis.
     */
    private long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * Starts at millisInFuture and drops by countDownInterval on each message.
     */
    private long millisRemaining;

    /**
     * The no-argument Handler binds to the creating thread's Looper. Construct the timer on a
     * Looper thread; callbacks run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (msg.what == MSG) {

                    // The subtraction happens first, so the first tick reports millisInFuture
                    // minus one interval.
                    millisRemaining -= countDownInterval;

                    // When less than one interval remains, one last delayed message runs and then
                    // onFinish is called. That final part gets no tick.
                    if (millisRemaining <= 0) {
                        onFinish();
                    } else if (millisRemaining < countDownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisRemaining);
                    } else {

                        //时间为具体时间，进度为百分比
                        onTick(millisRemaining, new Long((millisInFuture - millisRemaining) * 100 / millisInFuture).intValue());
                        // Progress is computed in long arithmetic. For example, with a total of
                        // 10000 and an interval of 1000, the first tick reports 9000 remaining and
                        // progress 10.
                        sendMessageDelayed(obtainMessage(MSG), countDownInterval);
                    }
                }
            }
        }
    };

    private static final int MSG = 1;


    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 计数周期
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        millisRemaining = millisInFuture;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // The handler is nulled, so calling start afterwards posts nothing and the timer cannot
        // run again.
        if (handler != null) {
            handler.removeMessages(MSG);
            handler.removeMessages(CANCEL);
            handler = null;
        }
    }

    private static final int CANCEL = 2;

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // A non-positive duration calls onFinish synchronously, with no ticks.
        if (millisRemaining <= 0) {
            onFinish();
            return this;
        }
        //延迟发送首条消息，开始倒计时
        if (handler != null) {
            // The first message waits one interval, so there is never a tick at time zero.
            handler.sendMessageDelayed(handler.obtainMessage(MSG), countDownInterval);
        }
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param value millisUntilFinished 反馈具体时间字段情况
     * @param progress 已完成的百分比
     */
    public abstract void onTick(long value, int progress);

    /**
     * 计时器计时完毕时触发的事件
     */
    public abstract void onFinish();
}
