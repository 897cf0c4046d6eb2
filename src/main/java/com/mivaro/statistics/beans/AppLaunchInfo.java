package com.mivaro.statistics.beans;

import com.mivaro.statistics.agent.outenum.AppLaunchType;

/**
 * One app launch: when, which page, how long (ms) and of which kind.
 */
public class AppLaunchInfo {

    private final String time;
    private final String page;
    private final long duration;
    private final AppLaunchType type;

    public AppLaunchInfo(String time, String page, long duration, AppLaunchType type) {
        this.time = time;
        this.page = page;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public String toString() {
        return time + "|" + page + "|" + duration + "|" + type;
    }
}
