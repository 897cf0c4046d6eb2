package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;

/**
 * An ad callback that also hears the ad shown, the mid-roll policy and the statistics events;
 * each does nothing unless overridden.
 */
public abstract class AbsAdStatusCallback implements IAdStatusCallback {

    public void onShowAdView(OutAdInfo outAdInfo) {
        onShowAdView();
    }

    public void onAdPolicy(int before, VastMidRollAdPolicy policy) {
    }

    public void onStatsEvent(AdStatsEvent event) {
    }
}
