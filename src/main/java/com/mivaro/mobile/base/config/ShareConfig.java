package com.mivaro.mobile.base.config;

/**
 * Values of the mini program shares.
 */
public class ShareConfig {

    /**
     * The id of the app's mini program that share cards open (a placeholder until the real id is
     * configured, as elsewhere in the app).
     */
    public static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
}
