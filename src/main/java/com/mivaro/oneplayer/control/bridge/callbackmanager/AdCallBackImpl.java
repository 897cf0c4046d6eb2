/*
 * Passes ad events from the control's IAdCallBack to the registered IAdStatusCallback listeners,
 * turning internal models into the bridge's message types on the way. Each override first calls
 * the base implementation, then loops over the listeners in order and skips nulls. Count-down and
 * click data are converted once per event, so every listener gets the same message object. Some
 * events reach only listeners that extend AbsAdStatusCallback, which receive richer data such as
 * OutAdInfo, the mid-roll policy and stats events; other listeners get a simpler no-argument form
 * or nothing.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.control.bridge.AbsAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.IAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdCallBackImpl extends IAdCallBack.SimpleIAdCallBack {
    /**
     * addCallback is private and is called only from the constructor, so this list holds at most
     * one listener, and none when PlayerParam supplied null.
     */
    private List<IAdStatusCallback> callbacks = new ArrayList<>();

    public AdCallBackImpl(IAdStatusCallback callBack) {
        addCallback(callBack);
    }

    /**
     * A null callback is not stored, so the list never contains null; the size is logged either
     * way.
     */
    private void addCallback(IAdStatusCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        LogUtils.info("setAbsAdCallBack size: " + callbacks.size());
    }

    @Override
    public void onStop(AdSsaInfo adSsaInfo) {
        super.onStop(adSsaInfo);
        LogUtils.info("AdCallBackImpl onStop");
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onStop();
                }
            }
        }
    }

    @Override
    public void onShowAdView(OutAdInfo outAdInfo) {
        super.onShowAdView(outAdInfo);
        LogUtils.info("AdCallBackImpl onShowAdView");
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    if (callbacks.get(i) instanceof AbsAdStatusCallback) {
                        ((AbsAdStatusCallback) callbacks.get(i))
                                .onShowAdView(outAdInfo);
                    } else {
                        callbacks.get(i).onShowAdView();
                    }
                }
            }
        }
    }

    @Override
    public void onAdPlayerStart() {
        super.onAdPlayerStart();
        LogUtils.info("AdCallBackImpl onAdPlayerStart");

    }

    @Override
    public void preCountDown(boolean isPre) {
        super.preCountDown(isPre);
        LogUtils.info("AdCallBackImpl countDownShow");
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).preCountDown(isPre);
                }
            }
        }
    }

    @Override
    public void onAdPlayerPrepared(boolean startPlay) {
        super.onAdPlayerPrepared(startPlay);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onAdPlayerPrepared();
                }
            }
        }
    }

    @Override
    public void onClickAd(ClickMsg adClickMsg) {
        super.onClickAd(adClickMsg);
        LogUtils.info("AdCallBackImpl onClickAd");
        AdClickMsg adMsg = toAdClickMsg(adClickMsg);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onClickAd(adMsg);
                }
            }
        }
    }

    @Override
    public void onPreCountDown(AdCountDownData adCountDownMsg) {
        super.onPreCountDown(adCountDownMsg);
        LogUtils.info("AdCallBackImpl onPreCountDown");
        AdCountDownMsg adMsg = toAdCountDownMsg(adCountDownMsg);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onPreCountDown(adMsg);
                }
            }
        }
    }

    @Override
    public void onAdPolicy(int before, VastMidRollAdPolicy policy) {
        super.onAdPolicy(before, policy);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) instanceof AbsAdStatusCallback) {
                    ((AbsAdStatusCallback) callbacks.get(i)).onAdPolicy(before, policy);
                }
            }
        }
    }

    @Override
    public void onCountDown(AdCountDownData adCountDownMsg) {
        super.onCountDown(adCountDownMsg);
        LogUtils.info("AdCallBackImpl onCountDown");
        AdCountDownMsg adMsg = toAdCountDownMsg(adCountDownMsg);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i)) {
                    callbacks.get(i).onCountDown(adMsg);
                }
            }
        }
    }

    @Override
    public void onAdPrepared(AdSsaInfo info) {
        super.onAdPrepared(info);
        LogUtils.info("AdCallBackImpl onAdPrepared");
    }

    @Override
    public void onStatsEvent(AdStatsEvent event) {
        super.onStatsEvent(event);
        LogUtils.info("AdCallBackImpl onStatsEvent");
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) instanceof AbsAdStatusCallback) {
                    ((AbsAdStatusCallback) callbacks.get(i)).onStatsEvent(event);
                }
            }
        }
    }

    /**
     * Copies twelve fields into a new AdCountDownMsg one by one, covering timing, index and count,
     * skip settings, display flags, ad id, click url and position; null input returns null.
     */
    private AdCountDownMsg toAdCountDownMsg(AdCountDownData adCountDownMap) {
        if (adCountDownMap != null) {
            AdCountDownMsg adMsg = new AdCountDownMsg();
            adMsg.setTotalTime(adCountDownMap.getTotalTime());
            adMsg.setCurrentAdTime(adCountDownMap.getCurrentAdTime());
            adMsg.setLeftTime(adCountDownMap.getLeftTime());
            adMsg.setAdIndex(adCountDownMap.getAdIndex());
            adMsg.setAdCount(adCountDownMap.getAdCount());
            adMsg.setSkippable(adCountDownMap.isSkippable());
            adMsg.setSkipTime(adCountDownMap.getSkipTime());
            adMsg.setShowCountDown(adCountDownMap.isShowCountDown());
            adMsg.setShowSkip(adCountDownMap.isShowSkip());
            adMsg.setAdId(adCountDownMap.getAdId());
            adMsg.setClickUrl(adCountDownMap.getClickUrl());
            adMsg.setAdPosition(adCountDownMap.getAdPosition());
            return adMsg;
        } else {
            return null;
        }
    }

    /**
     * Copies the url, click type, deep-link flag and ad info into a new AdClickMsg; null input
     * returns null.
     */
    private AdClickMsg toAdClickMsg(ClickMsg msg) {
        if (msg != null) {
            AdClickMsg adMsg = new AdClickMsg();
            adMsg.setUrl(msg.getUrl());
            adMsg.setClickType(msg.getClickType());
            adMsg.setDeepLink(msg.isDeepLink());
            adMsg.setAdInfo(msg.getAdInfo());
            return adMsg;
        } else {
            return null;
        }
    }
}
