package com.mivaro.oneplayer.utils.playerkernel.sdk;

import java.util.Map;

/**
 * Buffering strategy of one data source.
 */
public class StrategyOptionsBean {
    public int reConnectTimes;
    public int bufferingEndCacheTimeMs;
    public int standardDataCacheTimeMs;
    public int maxDataCacheTimeMs;
    public boolean dynamicPlayRate;
    public int iterationTimeMs;
    public int maxToleranceAsyncDurationMs;
    public Map<String, String> headerInfo;
}
