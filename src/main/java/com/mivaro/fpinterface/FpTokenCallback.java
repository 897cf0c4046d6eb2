package com.mivaro.fpinterface;

/**
 * Receives the device fingerprint token.
 */
public interface FpTokenCallback {

    void onToken(String token);
}
