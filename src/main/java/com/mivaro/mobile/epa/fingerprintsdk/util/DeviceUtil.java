package com.mivaro.mobile.epa.fingerprintsdk.util;

/**
 * What the host told the SDK about itself when it opened fingerprint pay.
 */
public class DeviceUtil {

    /**
     * The host's source type text, e.g. "SDK_ANDROID" for the payment SDK.
     */
    public static String getSourceType() {
        return FpProxyUtils.getInstance().getSourceType();
    }
}
