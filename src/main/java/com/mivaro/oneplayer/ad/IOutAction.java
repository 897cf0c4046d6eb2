/*
 * Declares the callbacks the ad layer uses to tell the business layer about ad lifecycle,
 * countdown, clicks, statistics and preload timing. AdBrideImpl.initAd logs an error and returns
 * without starting when no implementation is given. SimpleOutAction implements every callback by
 * writing a log line, except onAdEnd, which does nothing. It can be used as is, or extended to
 * override only the events a caller needs.
 */
package com.mivaro.oneplayer.ad;

import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 广告的一些变化回调
 */

public interface IOutAction {

    /**
     * ad停止时回调
     */
    void onStop();


    /**
     * api预请求广告完成时通知业务层
     */
    void onAdApiPreLoadComplete();

    /**
     * ad界面显示给用户时回调
     */
    void onShowAdView(OutAdInfo adInfo);

    /**
     * 点击广告，告诉业务层
     */
    void onClickAd(ClickMsg clickMsg);

    /**
     * 准备播的ad countDown消息
     */
    void onPreCountDown(AdCountDownData adCountDownData);

    /**
     * stats行为通知业务层
     */
    void onStatsEvent(AdStatsEvent adStatsEvent);

    /**
     * ad控制栏是否显示
     */
    void onAdShowCountDown(boolean show);

    void onCountDown(AdCountDownData adCountDownData);


    /**
     * isImage is passed through as given; SimpleOutAction ignores it.
     */
    void onAdPlayerPrepared(boolean isImage);

    void onAdPlayerStart();

    void onAdEnd();

    void onLastAdWillEnd();

    /**
     * ad预加载的时间
     */
    void onPreLoadAdSec(int minute, VastMidRollAdPolicy midRollAdPolicy);

    /**
     * Holds no fields, so one instance can be shared by several bridges.
     */
    class SimpleOutAction implements IOutAction {

        @Override
        public void onStop() {
            LogUtils.info("adlog: onStop");
        }

        @Override
        public void onAdApiPreLoadComplete() {
            LogUtils.info("adlog: onAdApiPreLoadComplete");
        }

        @Override
        public void onShowAdView(OutAdInfo adInfo) {
            LogUtils.info("adlog: onShowAdView");
        }

        @Override
        public void onAdPlayerStart() {
            LogUtils.info("adlog: onAdPlayerStart");
        }

        @Override
        public void onAdShowCountDown(boolean show) {
            LogUtils.info("adlog: onAdShowCountDown: " + show);
        }

        @Override
        public void onAdPlayerPrepared(boolean isImage) {
            LogUtils.info("adlog: onAdPlayerPrepared");
        }

        @Override
        public void onClickAd(ClickMsg clickMsg) {
            LogUtils.info("adlog: onClickAd");
        }

        @Override
        public void onPreCountDown(AdCountDownData adCountDownData) {
            // adCountDownData is dereferenced without a check, so callers must not pass null here
            // or to onCountDown.
            LogUtils.info("adlog: onPreCountDown: " + adCountDownData.getLeftTime());
        }

        @Override
        public void onCountDown(AdCountDownData adCountDownData) {
            LogUtils.info("adlog: onCountDown: " + adCountDownData.getLeftTime());
        }

        @Override
        public void onAdEnd() {

        }

        @Override
        public void onLastAdWillEnd() {
            LogUtils.info("adlog: onLastAdWillEnd");
        }

        @Override
        public void onStatsEvent(AdStatsEvent adStatsEvent) {
            // Unlike the countdown callbacks, a null event is accepted and logs an empty value.
            LogUtils.info("adlog: onStatsEvent " + (adStatsEvent == null? "" : adStatsEvent.getEt()));
        }

        @Override
        public void onPreLoadAdSec(int minute, VastMidRollAdPolicy midRollAdPolicy) {
            // Only the first argument is logged; midRollAdPolicy is not read.
            LogUtils.info("adlog: preLoadAdSec: " + minute);
        }

    }

}
