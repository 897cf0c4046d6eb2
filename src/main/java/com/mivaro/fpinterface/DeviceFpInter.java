package com.mivaro.fpinterface;

import android.content.Context;

/**
 * The device fingerprint of this install, also handed to web pages (as a JavaScript interface):
 * the collected device values and the token made from them.
 */
public interface DeviceFpInter {

    /** The device values as JSON text. */
    String collect(String configId, int timeout);

    void init(Context context, String appVersion, DeviceFp.ENV env, String configId);

    /** The token, or null before one is made. */
    String getToken();

    /** Hands the token to the callback. */
    void getToken(FpTokenCallback callback);

    /** Makes the token again and hands it to the callback. */
    void setToken(FpTokenCallback callback);
}
