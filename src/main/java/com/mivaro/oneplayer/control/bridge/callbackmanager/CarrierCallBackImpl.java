/*
 * Passes carrier confirmation status changes from ICarrierCallBack to the app's
 * ICarrierSdkCallBack listeners; the constructor registers the single listener it is given.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.control.bridge.ICarrierSdkCallBack;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CarrierCallBackImpl implements ICarrierCallBack {
    private List<ICarrierSdkCallBack> callbacks;

    public CarrierCallBackImpl(ICarrierSdkCallBack callBack) {
        callbacks = new ArrayList<>();
        addCallback(callBack);
    }

    /**
     * The list is created in the constructor before this runs, so the callback is always added,
     * even when it is null, and the size is logged.
     */
    private void addCallback(ICarrierSdkCallBack callback) {
        if (callbacks != null) {
            callbacks.add(callback);
        }
        LogUtils.info("toAbsCallBack size: " + callbacks.size());
    }

    @Override
    public void onStatusChanged(ConfirmStatus confirmStatus) {
        LogUtils.info("CarrierCallBackImpl onStatusChanged");
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onStatusChanged(confirmStatus);
                }
            }
        }

    }
}
