package com.mivaro.statistics;

/**
 * A listener the app may set on StatisticsService; the agent calls none of its members.
 */
public interface CloudytraceListener {
}
