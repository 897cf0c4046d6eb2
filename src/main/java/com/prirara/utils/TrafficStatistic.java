package com.prirara.utils;

import android.net.TrafficStats;
import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures the bits this app sends per second: between start and stop, once each period it
 * reads the app's sent bytes and hands the rate over the period to its task.
 */
public class TrafficStatistic {

    private final ITrafficStatsTask task;
    private final long periodMillSeconds;
    private Timer timer;
    private long lastTxBytes;
    private long lastTime;

    public TrafficStatistic(ITrafficStatsTask task, int periodMillSeconds) {
        this.task = task;
        this.periodMillSeconds = periodMillSeconds;
    }

    public synchronized void start() {
        stop();
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
        lastTime = System.currentTimeMillis();
        timer = new Timer("TrafficStatistic");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                measure();
            }
        }, periodMillSeconds, periodMillSeconds);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void measure() {
        long txBytes = TrafficStats.getUidTxBytes(Process.myUid());
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        if (txBytes < 0 || lastTxBytes < 0 || elapsed <= 0) {
            lastTxBytes = txBytes;
            lastTime = now;
            return;
        }
        long bitsPerSecond = (txBytes - lastTxBytes) * 8 * 1000 / elapsed;
        lastTxBytes = txBytes;
        lastTime = now;
        task.trafficStats(elapsed, bitsPerSecond);
    }
}
