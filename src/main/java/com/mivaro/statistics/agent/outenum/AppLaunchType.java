package com.mivaro.statistics.agent.outenum;

/**
 * Kind of an app launch whose duration is recorded: a cold start of the process or a warm return
 * of a running one.
 */
public enum AppLaunchType {
    COLD,
    WARM
}
