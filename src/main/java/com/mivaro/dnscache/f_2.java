package com.mivaro.dnscache;

/**
 * Switches of the DNS cache given at init.
 */
public class f_2 {

    /**
     * autoTrigger: every host that is looked up is resolved into the cache, not only hosts that
     * the cache already holds.
     */
    public static volatile boolean a_4;
}
