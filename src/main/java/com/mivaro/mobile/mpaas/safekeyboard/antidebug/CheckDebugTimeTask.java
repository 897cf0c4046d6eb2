/*
 * Polls for debugging every five seconds on a background timer and reports each finding to a
 * weakly held listener. Each check runs up to three tests in order: a connected Java debugger, a
 * change in the native trace id since the first check, and the native IDA test. The first two
 * tests end the check as soon as they fire. The first check only records the baseline trace id, so
 * a trace change can only be reported from the second check on.
 */
package com.mivaro.mobile.mpaas.safekeyboard.antidebug;

import com.mivaro.mobile.mpaas.safekeyboard.antidebug.timer.RepeatingTask;
import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;

import java.lang.ref.WeakReference;

/**
 * @Description: 采用轮询的方式，间隔一段时间运行定时任务，查看是否存在调试工具。
 */
public class CheckDebugTimeTask<T extends CheckDebugTimeTask.CheckDebugResult> {
    /**
     * 定时执行的任务
     */
    private RepeatingTask timer;
    /**
     * 是否是第一次检测
     */
    private boolean firstCheck = true;
    /**
     * 初始的traceId
     */
    private int traceId = 0;

    /**
     * 用于向外界通知检测结果。
     */
    private WeakReference<T> resultRef;

    /**
     * @param checkResult 传递一个监听器，用于接收反调试结果。
     */
    public CheckDebugTimeTask(T checkResult) {
        // Holding the listener weakly means this task does not keep it alive; once it is
        // collected, results are dropped silently.
        resultRef = new WeakReference<>(checkResult);
        // 每隔5秒运行一次检测任务。
        timer = new RepeatingTask(new Runnable() {
            @Override
            public void run() {
                checkDebugger();
            }
        }, 5000L);
    }

    /**
     * Runs only from the timer's runnable on its handler thread, so firstCheck and traceId are
     * read and written on that one thread.
     */
    private void checkDebugger() {
        // 如果检测到有程序挂上了调试器。
        if (AntiDebugUtil.isDebuggerAttached()) {
            Logger.debug("SNSafeKeyboard", "DebuggerConnected");
            notifyResult("debuggerConnected");
            return;
        }

        // 如果是第一次检测，那么初始化traceId;
        if (firstCheck) {
            // The baseline is taken only once; the first check still goes on to the IDA test
            // below.
            traceId = AntiDebugUtil.getTraceId();
            firstCheck = false;
        } else {
            // 与已经记录的traceId比较，看看是否改变
            int temp = AntiDebugUtil.getTraceId();
            if (traceId != temp) {
                // 如果traceId改变，那么通知外界。
                notifyResult("traceIdDebug");
                return; // 是调试状态，不需要检测ida是否主动挂上调试器。
            }
        }

        // 检测ida是否主动挂上调试器。
        if (AntiDebugUtil.isIDADebugging()) {
            // Reached only when no debugger is connected and the trace id is unchanged (or was
            // just recorded).
            notifyResult("idaDebug");
        }
    }

    public void start() {
        if (timer != null) {
            timer.start();
        }
    }

    public void resume() {
        if (timer != null) {
            timer.resume();
        }
    }

    public void pause() {
        if (timer != null) {
            timer.pause();
        }
    }


    public void stop() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * 通知结果。
     *
     * @param result 结果。
     */
    private void notifyResult(String result) {
        // The callback runs on the timer's background thread and receives one of
        // debuggerConnected, traceIdDebug or idaDebug.
        if (resultRef.get() != null) {
            resultRef.get().onDebugDetected(result);
        }
    }


    /**
     * 监听调试器状态。
     */
    public interface CheckDebugResult {
        /**
         * 检测反调试。
         *
         * @param result 检测结果。
         */
        void onDebugDetected(String result);
    }

}
