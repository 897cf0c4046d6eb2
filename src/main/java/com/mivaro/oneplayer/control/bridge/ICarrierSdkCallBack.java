package com.mivaro.oneplayer.control.bridge;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * What the app hears of the carrier (free data plan) check.
 */
public interface ICarrierSdkCallBack {

    void onStatusChanged(ConfirmStatus confirmStatus);
}
