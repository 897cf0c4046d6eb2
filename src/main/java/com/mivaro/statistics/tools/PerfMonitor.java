package com.mivaro.statistics.tools;

import com.mivaro.statistics.frame.FrameRecorder;

/**
 * Samples the app's Java heap every 10 s on a daemon thread; its summary (heap now and at most,
 * threads, recorded frames) goes with crash records.
 */
final class PerfMonitor extends Thread {

    private static volatile long heapKb;
    private static volatile long maxHeapKb;

    PerfMonitor() {
        super("cloudytrace-perf");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            sample();
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void sample() {
        Runtime runtime = Runtime.getRuntime();
        heapKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024L;
        if (heapKb > maxHeapKb) {
            maxHeapKb = heapKb;
        }
    }

    static String getSummary() {
        sample();
        return "heapKB:" + heapKb + ",maxHeapKB:" + maxHeapKb + ",threads:" + Thread.activeCount() + ","
                + FrameRecorder.getInstance().getSummary();
    }
}
