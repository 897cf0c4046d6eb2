package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * A front or pause ad as the app drives it: asked for and shown by initAd, then paused, resumed,
 * stopped, and asked about.
 */
public interface IAdBridge {

    void initAd(Context context, AdParam adParam, IOutAction outAction, IOutPlayerController outPlayerController,
            IOutInfoProvider outInfoProvider);

    void pauseAd();

    void resumeAd();

    void stopAd();

    void setVolume(int volume);

    void seekTo(int seekTime);

    void setPreLoadAdSec(int preLoadAdSec);

    boolean isAdShowing();

    boolean isAdFinished();

    ViewGroup getAdView();

    AdSsaInfo getAdSsaInfo();

    /** The main video's position (s); true: the ad takes it (it counts down). */
    boolean onPositionChanged(boolean isFullScreen, int curPosition);

    boolean isAdPlaying();
}
