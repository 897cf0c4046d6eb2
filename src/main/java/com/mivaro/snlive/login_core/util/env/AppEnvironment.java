package com.mivaro.snlive.login_core.util.env;

/**
 * The server environment that the module login talks to: "sit", "pre", "prexg", or empty for
 * production.
 */
public class AppEnvironment {

    public static String env = "";
}
