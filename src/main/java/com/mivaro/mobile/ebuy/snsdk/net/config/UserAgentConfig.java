package com.mivaro.mobile.ebuy.snsdk.net.config;

/**
 * The User-Agent that every net task sends; {@link com.mivaro.mobile.ebuy.snsdk.net.SuningCaller#init} sets it.
 */
public class UserAgentConfig {
    public static String userAgent;
}
