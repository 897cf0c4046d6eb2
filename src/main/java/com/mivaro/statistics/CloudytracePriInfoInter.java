package com.mivaro.statistics;

/**
 * Given by the app: the private device values the agent may report, read through the app (for
 * its privacy rules) instead of from the system.
 */
public interface CloudytracePriInfoInter {

    String getAndroidId();
}
