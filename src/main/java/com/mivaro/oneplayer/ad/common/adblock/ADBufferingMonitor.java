/*
 * Watches ad playback stalls: it measures each buffering period and fires a listener when a
 * buffering, pending or prepare phase outlasts its configured timeout. Each timeout is a delayed
 * message on an internal Handler: setters store a duration and listener, start methods post the
 * message, and onBufferingEnd, onPrepareEnd or reset remove it before it fires. The Handler binds
 * to the Looper of the thread that constructs the monitor, so listeners run on that thread.
 * Handling any timeout clears all three kinds, so only one listener fires until timing is started
 * again.
 */
package com.mivaro.oneplayer.ad.common.adblock;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.mivaro.oneplayer.utils.log.LogUtils;

public class ADBufferingMonitor {

    /**
     * A value of zero or less disables the matching timer, because every start path requires a
     * positive duration.
     */
    private long startTimeoutMs;
    private long pendingTimeoutMs;
    // 准备阶段的超时时间
    private long prepareTimeoutMs;

    /**
     * BlockTimeout消息处理
     */
    private Handler timeoutHandler = new BlockTimeoutHandler();
    /**
     * 缓冲超时监听器
     */
    private OnBlockTimeoutListener startTimeoutListener;
    /**
     * 等待超时监听器
     */
    private OnBlockTimeoutListener pendingTimeoutListener;
    /**
     * 准备超时监听器
     */
    private OnBlockTimeoutListener prepareTimeoutListener;

    /**
     * 缓冲开始时间
     */
    private long bufferingStartTime;

    /**
     * 总缓冲时间
     */
    private long totalBufferingCost;

    /**
     * 上次缓冲时间
     */
    private long lastBufferingCost;

    /**
     * 缓冲中
     */
    private boolean buffering;

    /**
     * 设置缓冲超时
     *
     * @param timeout  超时时间
     * @param listener 超时监听器
     */
    public void setStartTimeout(long timeout, OnBlockTimeoutListener listener) {
        startTimeoutMs = timeout;
        startTimeoutListener = listener;
    }

    /**
     * 开始等待超时计时
     */
    public void startPendingTimeout() {
        // Needs both a listener and a positive duration. No earlier message is removed first, so
        // repeated calls queue several, and the first to fire clears the rest.
        if (pendingTimeoutListener != null && pendingTimeoutMs > 0) {
            timeoutHandler.sendEmptyMessageDelayed(BlockTimeoutHandler.MSG_PENDING_TIMEOUT, pendingTimeoutMs);
        }
    }

    /**
     * 设置等待超时时间及监听
     */
    public void setPendingTimeout(long timeout, OnBlockTimeoutListener listener) {
        pendingTimeoutMs = timeout;
        pendingTimeoutListener = listener;
    }

    /**
     * 设置准备超时时间及监听
     */
    public void setPrepareTimeout(long timeout, OnBlockTimeoutListener listener) {
        prepareTimeoutMs = timeout;
        prepareTimeoutListener = listener;
    }

    /**
     * 开始准备超时计时
     */
    public void startPrepareTimeout() {
        if (prepareTimeoutListener != null && prepareTimeoutMs > 0) {
            // Removing before sending restarts the countdown: start with 5000 ms at time 0, call
            // again at 3000, and the listener fires at 8000.
            timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_PREPARE_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(BlockTimeoutHandler.MSG_PREPARE_TIMEOUT, prepareTimeoutMs);
        }
    }



    /**
     * 准备结束
     */
    public void onPrepareEnd() {
        timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_PREPARE_TIMEOUT);
        LogUtils.info("adlog: ADBlock prepare end");
        // Ending preparation also closes any open buffering period; if none is open,
        // onBufferingEnd only logs and returns.
        onBufferingEnd();
    }

    /**
     * 进入缓冲
     */
    public void onBufferingStart() {
        // A nested start is ignored, so the first start time and its pending timeout message stay
        // in effect.
        if (buffering) {
            LogUtils.error("adlog: ADBlock Call onBufferingEnd to stop the last buffering");
            return;
        }
        buffering = true;
        bufferingStartTime = SystemClock.elapsedRealtime();
        // Reads as zero while buffering is in progress, until onBufferingEnd stores the measured
        // value.
        lastBufferingCost = 0;
        if (startTimeoutListener != null && startTimeoutMs > 0) {
            timeoutHandler.sendEmptyMessageDelayed(BlockTimeoutHandler.MSG_START_TIMEOUT, startTimeoutMs);
        }
        LogUtils.info("adlog: ADBlock buffering start");
    }

    /**
     * 缓冲结束
     */
    public void onBufferingEnd() {
        if (!buffering) {
            LogUtils.error("adlog: ADBlock Call onBufferingStart first to start monitor");
            return;
        }
        timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_START_TIMEOUT);
        buffering = false;
        // Elapsed realtime is unaffected by wall-clock changes; for example, a start at 1000 ms
        // and an end at 3500 ms gives a cost of 2500, which is stored and added to the total.
        long costTime = SystemClock.elapsedRealtime() - bufferingStartTime;
        lastBufferingCost = costTime;
        LogUtils.info("adlog: ADBlock buffering end, buffering cost : " + costTime);
        totalBufferingCost += costTime;
    }

    /**
     * 获取最后一次缓冲耗时
     */
    public long getLastBufferingCost() {
        return lastBufferingCost;
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        LogUtils.error("adlog: ADBlock reset ");
        timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_START_TIMEOUT);
        timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_PENDING_TIMEOUT);
        timeoutHandler.removeMessages(BlockTimeoutHandler.MSG_PREPARE_TIMEOUT);
        buffering = false;
        bufferingStartTime = 0;
        totalBufferingCost = 0;
        // Start and pending durations, all listeners and lastBufferingCost stay as they were, so
        // timers can be started again without calling the setters.
        prepareTimeoutMs = 0;
    }

    private class BlockTimeoutHandler extends Handler {
        /**
         * Message codes for the start (buffering), pending and prepare timeouts, matched in
         * handleMessage.
         */
        public static final int MSG_START_TIMEOUT = 0x1;
        public static final int MSG_PENDING_TIMEOUT = 0x2;
        public static final int MSG_PREPARE_TIMEOUT = 0x3;

        @Override
        public void handleMessage(Message msg) {
            // Clearing all three kinds first ensures that one timeout cannot be followed by
            // another from a still-queued message.
            removeMessages(MSG_START_TIMEOUT);
            removeMessages(MSG_PENDING_TIMEOUT);
            removeMessages(MSG_PREPARE_TIMEOUT);
            if (msg.what == MSG_START_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + startTimeoutMs);
                startTimeoutListener.onBlockTimeout();
            } else if (msg.what == MSG_PENDING_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + pendingTimeoutMs);
                pendingTimeoutListener.onBlockTimeout();
            } else if (msg.what == MSG_PREPARE_TIMEOUT) {
                LogUtils.error("adlog: ADBlock blocked, cost : " + prepareTimeoutMs);
                prepareTimeoutListener.onBlockTimeout();
            }
        }
    }

    /**
     * 缓冲持续时间过长回调接口
     */
    public interface OnBlockTimeoutListener {
        void onBlockTimeout();
    }

}
