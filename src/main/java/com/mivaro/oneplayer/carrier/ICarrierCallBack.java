package com.mivaro.oneplayer.carrier;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * The control's side of the carrier check.
 */
public interface ICarrierCallBack {

    void onStatusChanged(ConfirmStatus confirmStatus);
}
