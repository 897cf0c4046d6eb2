package com.mivaro.mobile.base.config;

/**
 * Values of the mini program card shares.
 */
public class MiniShareConfig {

    /**
     * The mini program id passed with a shared card (see ShareConfig.MINI_PROGRAM_ID).
     */
    public static final String SHARE_PARAM = ShareConfig.MINI_PROGRAM_ID;
}
