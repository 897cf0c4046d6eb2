/*
 * Detects stutter by hooking Choreographer frame callbacks. start posts a CallbackImpl, and each
 * doFrame runs dealFrame, which re-posts the callback so it fires every frame. dealFrame hands
 * frame intervals to FrameRecorder when that is enabled and counts frames in windows of at least
 * 1000 AgentUtils.now() units. A window whose count is above zero but below the configured
 * smThreshold submits an AdrAddTask to StatisticsService, at most once per 10000 units. stop
 * removes the callback and ends the chain.
 */
package com.mivaro.statistics.agent.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.frame.FrameRecorder;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;
import com.mivaro.statistics.tools.StatisticsService;

/**
 * 获取卡顿信息
 */
public final class CloudytraceFpsStateMonitor {
    /**
     * Start of the current counting window.
     */
    private long lastTime = 0;
    private long lastFrameTime = 0;
    /**
     * Frames counted in the current window; reset to zero each time a window closes.
     */
    private long curSm = 0;
    /**
     * Stops initChoreographer from posting twice; cleared by stop and by every delivered frame.
     */
    private boolean initFlag = false;

    private Choreographer cgrapher;
    private Choreographer.FrameCallback callback = null;
    private static CloudytraceFpsStateMonitor instance = null;
    // 最近一次添加卡顿数据的时间，用于将卡顿事件错开
    private long lastAddTimeStamp = 0;

    public CloudytraceFpsStateMonitor() {
        // Only API 17 and above get a Choreographer here, so on API 16 start only logs a warning.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            cgrapher = Choreographer.getInstance();
        }
    }

    /**
     * 开始卡顿和ANR检测
     */
    public final void start() {
        try {
            if (cgrapher != null) {
                initChoreographer();
            } else {
                AgentLogger.warn("无法获取卡顿/ANR信息，应用版本太低");
            }

        } catch (Exception e) {
            AgentLogger.error("start adrCheck failure, " + e.getMessage());

        }
    }

    /**
     * 关闭卡顿/ANR检测
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void stop() {
        try {
            if (cgrapher != null) {
                // Removing the pending callback breaks the self-reposting chain in dealFrame.
                cgrapher.removeFrameCallback(callback);
            }

            initFlag = false;
        } catch (Exception e) {
            AgentLogger.error("stop adrCheck failure, " + e.getMessage());

        }
    }

    /**
     * 获取单例
     */
    public static CloudytraceFpsStateMonitor getInstance() {
        // Created on first use; the constructor calls Choreographer.getInstance, which belongs to
        // the calling thread's Looper, so the first caller decides which thread's frames are
        // watched.
        if (instance == null) {
            instance = new CloudytraceFpsStateMonitor();
        }
        return instance;
    }

    /**
     * 开始获取每帧回调通知并处理每帧事件。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initChoreographer() {
        // Runs when frame recording is on, or when stutter checking is enabled on API 16 and
        // above.
        if (FrameRecorder.isEnabled() || (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && AgentUtils.isAdrCheckEnabled())) {
            if (!initFlag) {
                initFlag = true;
                if (callback == null) {
                    callback = new CallbackImpl(this);
                }
                // Resetting the counters makes the first window and the first frame interval start
                // from now.
                curSm = 0;
                lastTime = AgentUtils.now();
                lastFrameTime = lastTime;
                // Removing the callback before posting it keeps at most one copy queued.
                this.cgrapher.removeFrameCallback(callback);
                this.cgrapher.postFrameCallback(callback);
            }

        } else {
            AgentLogger.warn("未获取到采样率，或者服务端下发停用卡顿/ANR检测，或者OS版本太低");
        }
    }

    /**
     * 处理每帧的事件
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void dealFrame(long frameTimeNanos) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Posted first so that the next frame is always scheduled, even if the rest of this
            // method returns early.
            cgrapher.postFrameCallback(callback);
            // During the first run the callback just posted is removed, and frames stop until
            // start is called again.
            if (!StatisticsService.getInstance().isFirstRun()) {
                long nowTime = AgentUtils.now();
                long time = nowTime - lastTime;
                if (FrameRecorder.isEnabled()) {
                    // Time since the previous frame; lastFrameTime then moves to a fresh reading.
                    long fr = nowTime - lastFrameTime;
                    FrameRecorder.getInstance().record(fr);
                    lastFrameTime = AgentUtils.now();
                }
                if (AgentUtils.isAdrCheckEnabled()) {
                    // Example: threshold 50, 40 frames counted when the window reaches 1000 gives
                    // curSm 40, which is reported; a count of 0 or 50 is not.
                    if (time >= 1000L) {
                        int sm = StatisticsService.getInstance().getSettings().getSmThreshold();
                        if (curSm > 0 && curSm < sm) {
                            AgentLogger.debug("nowTime - lastTime = " + time + ", curSm = " + curSm);
                            // Throttles reports so that at most one is queued every 10000 units,
                            // whatever the number of slow windows.
                            if ((nowTime - lastAddTimeStamp) >= 10000) {
                                StatisticsService.getInstance().submitTask(new AdrAddTask(time, curSm));
                                lastAddTimeStamp = nowTime;
                            }
                        }
                        curSm = 0;
                        lastTime = AgentUtils.now();
                    } else {
                        curSm++;
                    }
                }
            } else {
                cgrapher.removeFrameCallback(callback);
            }

        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    class CallbackImpl implements Choreographer.FrameCallback {
        final CloudytraceFpsStateMonitor monitor;

        CallbackImpl(CloudytraceFpsStateMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // The posted callback has been consumed, so the guard is cleared to allow a later
            // start to post again.
            monitor.initFlag = false;
            monitor.dealFrame(frameTimeNanos);
        }
    }

    /**
     * Holds the window length and frame count and runs through StatisticsService.submitTask.
     */
    class AdrAddTask implements Runnable {
        long spendTime = 0L;
        long smValue = 0L;

        AdrAddTask(long spendTime, long smValue) {
            this.spendTime = spendTime;
            this.smValue = smValue;
        }

        @Override
        public void run() {
            try {
                // Page trace entries 0 and 1 go along with the data; any failure here, such as a
                // short array, is swallowed.
                String[] pTrace = StatisticsService.getInstance().getPageTraces();
                TraceMachine.syncAdrData(spendTime, pTrace[0], pTrace[1], smValue);
                AgentLogger.debug("已添加卡顿数据到队列");

            } catch (Exception e) {
                // 忽略异常
            }
        }
    }
}
