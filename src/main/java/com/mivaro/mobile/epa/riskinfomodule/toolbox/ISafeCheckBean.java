package com.mivaro.mobile.epa.riskinfomodule.toolbox;

/**
 * The outcome of a device safety check, as the caller's CheckResultListener receives it.
 */
public interface ISafeCheckBean {

    /** How long the token stays valid. */
    String getActivetime();

    /** The token that the check gave. */
    String getAppToken();

    String getTag();

    /** Whether the device passed the check. */
    boolean isPass();
}
