package com.mivaro.statistics.frame;

import com.mivaro.statistics.tools.StatisticsService;

/**
 * Counts the gaps between drawn frames while the server asks for frame recording: frames, their
 * total time and the janky ones (over 3 frame times of 16.7 ms); PerfMonitor reports the summary.
 */
public final class FrameRecorder {

    private static final FrameRecorder INSTANCE = new FrameRecorder();
    private static final long JANK_MS = 50L;

    private long frames;
    private long totalMs;
    private long janky;

    private FrameRecorder() {
    }

    public static FrameRecorder getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return StatisticsService.getInstance().getSettings().isFrameRecordEnabled();
    }

    public synchronized void record(long gapMs) {
        if (gapMs <= 0) {
            return;
        }
        frames++;
        totalMs += gapMs;
        if (gapMs > JANK_MS) {
            janky++;
        }
    }

    /** "fps:F,jank:J" over what was recorded, "" before any frame. */
    public synchronized String getSummary() {
        if (frames == 0) {
            return "";
        }
        return "fps:" + (frames * 1000L / Math.max(1L, totalMs)) + ",jank:" + janky;
    }
}
