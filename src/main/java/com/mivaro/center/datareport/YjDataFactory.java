package com.mivaro.center.datareport;

import android.app.Application;

import com.mivaro.statistics.CloudytraceStatisticsProcessor;

/**
 * Starts the data collection of the statistics library (Cloudytrace) for the module; the library
 * keeps the first start, so a host that started it already keeps its settings.
 */
public final class YjDataFactory {

    private YjDataFactory() {
    }

    public static void init(Application application, boolean catchCrash) {
        CloudytraceStatisticsProcessor.Build build = new CloudytraceStatisticsProcessor.Build();
        build.isCatchCrash = catchCrash;
        build.start(application);
    }
}
