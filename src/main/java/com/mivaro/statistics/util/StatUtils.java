package com.mivaro.statistics.util;

/**
 * Text helpers of the agent.
 */
public final class StatUtils {

    private StatUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
