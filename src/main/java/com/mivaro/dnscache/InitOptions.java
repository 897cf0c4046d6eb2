package com.mivaro.dnscache;

/**
 * Switches of the DNS cache given at init.
 */
public class InitOptions {

    /**
     * autoTrigger: every host that is looked up is resolved into the cache, not only hosts that
     * the cache already holds.
     */
    public static volatile boolean autoTrigger;
}
