/*
 * Implements IAdBridge by forwarding each call to one CommonAdWrapper, created on the first initAd
 * that passes its checks and reused for all later ads. initAd must run first. Until then, control
 * calls do nothing and queries return defaults: not showing, finished, no view, no SSA info,
 * position not handled, not playing. Each initAd clears the previous error code, resets the
 * wrapper, then initialises and starts it with the new parameters.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class AdBrideImpl implements IAdBridge {

    private Context context;

    private CommonAdWrapper wrapper;

    @Override
    public void initAd(Context context, AdParam adParam, IOutAction outAction, IOutPlayerController outPlayerController, IOutInfoProvider outInfoProvider) {
        // The context is stored even when the checks below reject the call; the wrapper keeps the
        // context it was first created with.
        this.context = context;
        // outPlayerController and outInfoProvider are not checked and may reach the wrapper as
        // null.
        if (context == null || adParam == null || outAction == null) {
            LogUtils.error("adlog ad init params error");
            return;
        }

        if (wrapper == null) {
            wrapper = new CommonAdWrapper(context);
        }

        wrapper.setErrorCode(AdErrorEnum.VAST_REQ_IGNORE.getCode());// 清掉上次的错误码
        // reset, init and start run in this order on every initAd, so a reused wrapper is reset
        // before it receives the new parameters.
        wrapper.reset();

        wrapper.init(adParam, outAction, outPlayerController, outInfoProvider);
        wrapper.start();
    }


    @Override
    public void pauseAd() {
        if (wrapper != null) {
            wrapper.pauseAd();
        }
    }

    @Override
    public void resumeAd() {
        if (wrapper != null) {
            wrapper.resumeAd();
        }
    }


    @Override
    public void stopAd() {
        if (wrapper != null) {
            wrapper.stopAd();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (wrapper != null) {
            wrapper.setVolume(volume);
        }
    }

    @Override
    public void seekTo(int seekTime) {
        if (wrapper != null) {
            wrapper.seekTo(seekTime);
        }
    }

    @Override
    public void setPreLoadAdSec(int preLoadAdSec) {
        if (wrapper != null) {
            wrapper.setPreLoadAdSec(preLoadAdSec);
        }
    }

    @Override
    public boolean isAdShowing() {
        return wrapper != null && wrapper.isAdShowing();
    }

    @Override
    public boolean isAdFinished() {
        // Reports finished when no wrapper exists, the opposite default to isAdShowing and
        // isAdPlaying.
        return wrapper == null || wrapper.isAdFinished();
    }

    @Override
    public ViewGroup getAdView() {
        if (wrapper == null) {
            return null;
        }
        return wrapper.getAdView();
    }

    @Override
    public AdSsaInfo getAdSsaInfo() {
        if (wrapper == null) {
            return null;
        }
        return wrapper.getAdSsaInfo();
    }

    @Override
    public boolean onPositionChanged(boolean isFullScreen, int curPosition) {
        if (wrapper == null) {
            return false;
        }
        return wrapper.onPositionChanged(isFullScreen, curPosition);
    }

    @Override
    public boolean isAdPlaying() {
        if (wrapper != null) {
            return wrapper.isAdPlaying();
        }
        return false;
    }

}
