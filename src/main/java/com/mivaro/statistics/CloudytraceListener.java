package com.mivaro.statistics;

/**
 * Told by the agent when a crash of the app has been recorded, with the crash record.
 */
public interface CloudytraceListener {
}
