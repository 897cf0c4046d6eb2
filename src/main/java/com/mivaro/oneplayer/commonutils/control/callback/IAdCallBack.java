package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;

/**
 * Events of one ad slot (pre-roll, mid-roll, pause or overlay).
 */
public interface IAdCallBack {

    void onStop(AdSsaInfo adSsaInfo);

    void onShowAdView(OutAdInfo outAdInfo);

    void onAdPlayerStart();

    void preCountDown(boolean isPre);

    void onAdPlayerPrepared(boolean startPlay);

    void onClickAd(ClickMsg clickMsg);

    void onPreCountDown(AdCountDownData adCountDownData);

    void onAdPolicy(int before, VastMidRollAdPolicy policy);

    void onCountDown(AdCountDownData adCountDownData);

    void onAdPrepared(AdSsaInfo info);

    void onStatsEvent(AdStatsEvent event);

    /**
     * Does nothing on every event.
     */
    class SimpleIAdCallBack implements IAdCallBack {
        public void onStop(AdSsaInfo adSsaInfo) { }
        public void onShowAdView(OutAdInfo outAdInfo) { }
        public void onAdPlayerStart() { }
        public void preCountDown(boolean isPre) { }
        public void onAdPlayerPrepared(boolean startPlay) { }
        public void onClickAd(ClickMsg clickMsg) { }
        public void onPreCountDown(AdCountDownData adCountDownData) { }
        public void onAdPolicy(int before, VastMidRollAdPolicy policy) { }
        public void onCountDown(AdCountDownData adCountDownData) { }
        public void onAdPrepared(AdSsaInfo info) { }
        public void onStatsEvent(AdStatsEvent event) { }
    }
}
