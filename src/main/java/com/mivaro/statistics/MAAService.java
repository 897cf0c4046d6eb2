package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.statistics.data.Log2;

/**
 * The agent's link to network acceleration (MAA): it keeps the current network type and whether
 * the agent runs (paused while the app is in the background). Acceleration itself is on only
 * when the app configures it.
 */
public final class MAAService {

    private static volatile String networkType = "";
    private static volatile boolean paused = false;
    private static volatile boolean configured = false;

    private MAAService() {
    }

    public static void configMaa(Context context, CloudytraceStatisticsProcessor.Build build) {
        configured = context != null && build != null;
        Log2.debug("MAAService", "configured: " + configured);
    }

    public static void setNetworkType(String type) {
        networkType = type == null ? "" : type;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }
}
