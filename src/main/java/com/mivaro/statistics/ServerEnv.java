package com.mivaro.statistics;

/**
 * Server environments of the monitoring upload; the ordinal is what StatisticsService keeps as
 * its url setting (setUrlEnvironment). The hosts are those of UrlPath: 0 pre, 1 production.
 */
public enum ServerEnv {
    PRE("apmpre.statsvendor.example"),
    PRD("apm.statsvendor.example"),
    XGPRE("apmxgpre.statsvendor.example");

    private final String host;

    ServerEnv(String host) {
        this.host = host;
    }

    /** The environment of a stored ordinal; anything else is production. */
    public static ServerEnv of(String ordinal) {
        try {
            return values()[Integer.parseInt(ordinal)];
        } catch (Exception e) {
            return PRD;
        }
    }

    public String buildUrl(String path) {
        return "https://" + host + "/" + path;
    }
}
