package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.data.Log2;

import java.net.Proxy;
import java.net.URI;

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

    /** Acceleration is configured and not paused. */
    public static boolean isActive() {
        return configured && !paused;
    }

    /**
     * The accelerating proxy for the address. The acceleration engine (com.mivaro.maa) that
     * hands out proxies is not part of this build, so there is none: null.
     */
    public static Proxy getMaaProxy(URI uri) {
        return null;
    }

    /** Marks whether the request of the entry went through the accelerating proxy. */
    public static void setMaaFastByProxy(HttpInformationEntry entry, boolean fast) {
        if (entry != null) {
            entry.setMaaFast(fast);
        }
    }

    /** Marks the entry as sent over the acceleration while it is active. */
    public static void setMaaFast(HttpInformationEntry entry) {
        setMaaFastByProxy(entry, isActive());
    }

    /** A request that failed through the accelerating proxy pauses acceleration. */
    public static void tryCheckHttpMaaByException(HttpInformationEntry entry) {
        if (entry != null && entry.isMaaFast() && entry.getErrorMessage() != null) {
            Log2.debug("MAAService", "accelerated request failed, pause: " + entry.getRequestHostUrl());
            pause();
        }
    }
}
