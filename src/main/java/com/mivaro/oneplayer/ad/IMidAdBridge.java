package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * The mid-roll ads of a video as the app drives them: init loads the video's policy, the main
 * video's positions (onPositionUpdate, s) preload, count down and show the ad due.
 */
public interface IMidAdBridge {

    void init(Context context, AdParam adParam, IOutAction listener, IOutPlayerController playerController,
            IOutInfoProvider infoProvider);

    void start();

    void pause();

    void resume();

    void stop(int error);

    void destroy(int error);

    void onPlayerEvent(int error);

    void setSeekByUser(boolean seekByUser);

    void onPositionUpdate(int position);

    boolean isAdShowing();

    boolean isAdPaused();

    boolean handleAction(boolean mute, int error);

    boolean isAdFinished();

    ViewGroup getAdView();

    AdSsaInfo getAdSsaInfo();
}
