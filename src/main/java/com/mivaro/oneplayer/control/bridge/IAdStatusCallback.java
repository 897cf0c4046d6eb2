package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;

/**
 * What the app hears of one ad slot.
 */
public interface IAdStatusCallback {

    void onStop();

    void onShowAdView();

    void preCountDown(boolean isPre);

    void onAdPlayerPrepared();

    void onClickAd(AdClickMsg adClickMsg);

    void onPreCountDown(AdCountDownMsg adCountDownMsg);

    void onCountDown(AdCountDownMsg adCountDownMsg);
}
