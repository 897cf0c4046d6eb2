package com.mivaro.statistics.util;

import com.mivaro.statistics.MAAService;

/**
 * Text helpers of the agent.
 */
public final class StatUtils {

    private StatUtils() {
    }

    /** The accelerating proxy is not used while acceleration is off or paused. */
    public static boolean isProxyDisabled() {
        return !MAAService.isActive();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
