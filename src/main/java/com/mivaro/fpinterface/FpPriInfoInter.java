package com.mivaro.fpinterface;

/**
 * Given by the app: the private device values, read through the app (for its privacy rules)
 * instead of from the system.
 */
public interface FpPriInfoInter {

    String getAndroidId();

    String getMacAddress();
}
