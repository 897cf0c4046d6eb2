package com.mivaro.mobile.epa.kits.utils;

/**
 * Holds the risk service's token: the token, when it expires (server time in seconds) and the
 * period at which the risk module asks for a fresh one.
 */
public class RiskTokenUtil {

    private static final RiskTokenUtil INSTANCE = new RiskTokenUtil();

    /** Whether the risk module's refresh timer runs; set and cleared by that module. */
    public volatile boolean isTimerStart;

    private String token;
    private long expiryTime;
    private long delayTime;

    private RiskTokenUtil() {
    }

    public static RiskTokenUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param serverTimeSeconds the server time when the token was given, in seconds
     * @param activeMinutes     how long the token lives, in minutes
     */
    public synchronized void setToken(String token, long serverTimeSeconds, int activeMinutes) {
        this.token = token;
        this.expiryTime = serverTimeSeconds + activeMinutes * 60L;
        this.delayTime = activeMinutes * 60L * 1000L;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void clearToken() {
        token = null;
        expiryTime = 0;
        delayTime = 0;
    }

    /** When the token expires, server time in seconds; 0 without a token. */
    public synchronized long getExpiryTime() {
        return expiryTime;
    }

    /** The refresh period in milliseconds, the token's lifetime; 0 without a token. */
    public synchronized long getDelayTime() {
        return delayTime;
    }
}
