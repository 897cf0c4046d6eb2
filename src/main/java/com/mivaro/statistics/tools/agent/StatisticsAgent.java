package com.mivaro.statistics.tools.agent;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.service.StatisticsService;

/**
 * The agent as the instrumented clients see it: whether it runs, and the entry of the request
 * the current thread is making.
 */
public final class StatisticsAgent {

    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    private StatisticsAgent() {
    }

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    /** True until the statistics service has been initialized. */
    public static boolean isNotInitialized() {
        return !StatisticsService.initialized;
    }

    /** The current thread's entry; a new one is made current when the thread has none. */
    public HttpInformationEntry getCurrentEntry() {
        HttpInformationEntry entry = HttpInformationEntry.getEntry();
        if (entry == null) {
            entry = new HttpInformationEntry();
            HttpInformationEntry.setEntry(entry);
        }
        return entry;
    }
}
