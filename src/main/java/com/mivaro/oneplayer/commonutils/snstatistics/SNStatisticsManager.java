package com.mivaro.oneplayer.commonutils.snstatistics;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's statistics: the last ad parameters reported under each statistics key.
 */
public class SNStatisticsManager {

    private static final SNStatisticsManager INSTANCE = new SNStatisticsManager();

    private final Map<String, SNStatsPlayParams> adParams = new HashMap<>();

    public static SNStatisticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdParams(String key, SNStatsPlayParams params) {
        if (key == null || params == null) {
            return;
        }
        adParams.put(key, params);
        LogUtils.info("stats " + key + ": et=" + params.getEt() + " cnt=" + params.getCnt() + " posId=" + params.getPosId()
                + " aid=" + params.getAid());
    }
}
