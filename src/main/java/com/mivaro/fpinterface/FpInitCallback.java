package com.mivaro.fpinterface;

/**
 * Told whether the device fingerprint could be set up.
 */
public interface FpInitCallback {

    void onSuccess(DeviceFpInter deviceFpInter);

    void onFail(String msg);
}
