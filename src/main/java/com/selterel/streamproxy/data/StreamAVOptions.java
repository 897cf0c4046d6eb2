package com.selterel.streamproxy.data;

/**
 * The running push's figures: frame rates, bytes per second, when it began, and the counters
 * of the weak-network check.
 */
public class StreamAVOptions {
    public int audioFps;
    public int videoFps;
    /** The push rate as shown, e.g. "12.5 KB". */
    public String avBytesPs;
    public long beginTime;
    /** Ticks left before a weak network is reported again. */
    public int netWeakTimes;
    /** Weak-network reports in a row. */
    public int fpsLostTimes;
}
