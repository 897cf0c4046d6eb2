/*
 * Runs a task once right away and then every intervalMs on its own HandlerThread, re-posting after
 * each run until paused or stopped. start creates the thread and handler, so it must be called
 * before resume, which uses the handler without a null check.
 */
package com.mivaro.mobile.mpaas.safekeyboard.antidebug.timer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 重复式任务执行器。
 */
public class RepeatingTask {
    private Handler handler;
    private Runnable task;
    private long intervalMs;
    private HandlerThread thread;
    /**
     * Gates scheduleNext, so a run already in progress when pause is called does not post another.
     */
    private boolean stopped = false;

    public RepeatingTask(Runnable task, long intervalMs) {
        this.intervalMs = intervalMs;
        this.task = task;
    }

    /**
     * 运行或者继续运行计时器。
     */
    private void scheduleNext() {
        if(!stopped) {
            // The next run is posted only after task.run returns, so runs never overlap and the
            // gap is intervalMs plus the task's own run time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    scheduleNext();
                }
            }, intervalMs);
        }
    }


    /**
     * 开启一个新的线程，用作检测。
     */

    public void start() {
        thread = new HandlerThread(String.valueOf(hashCode()));
        thread.start();
        handler = new Handler(thread.getLooper());

        // The first run is immediate, and scheduleNext then queues the next one intervalMs later.
        handler.post(task);

        scheduleNext();
    }

    /**
     * 暂停检测。
     */
    public void pause() {
        stopped = true;
        if (handler != null) {
            // Passing null removes every pending run posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 恢复检测。
     */
    public void resume() {
        stopped = false;
        handler.post(task);
        scheduleNext();
    }


    /**
     * 停止运行反调试的定时任务，释放资源。
     */
    public void stop() {
        if (thread != null) {
            // Quitting the looper ends the thread, and messages still queued are not run.
            thread.quit();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
