package com.mivaro.oneplayer.control.control;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * One player instance with its ads, as the bridge drives it.
 */
public interface IControl {

    void play(PlayInfo playInfo);

    void pause(boolean isOpenPauseAd);

    void stop(int reason);

    void resume();

    void destroy(int reason);

    boolean isPlaying();

    boolean isAdPlaying(int adType);

    int getDuration();

    void setAdVolume(float volume);

    void setVideoVolume(float volume);

    void setVideoMute(boolean isMute);

    void setLooping(boolean isLooping);

    long getLiveCurrentPosition();

    void preLoadStart();

    int getCurrentState();

    int getCurrentFt();

    SNStatsStartPlayParams getStartPlayStats();

    SNStatsPlayParams getPlayStats();

    String getPlayerStr();

    void keepLastFrame(boolean isFrame);

    void setSsaBeanInfo(SNStatsInfoBean info);

    void requestBoxPlay(PlayInfo playInfo);

    void vodSeek(int seekTo);

    void liveSeek(int offset);

    int getCurrentPosition();

    void changeFt(int ft, String forcePlayerType, int seekTo);

    void changeFitType(int fitType, int playerId);

    void setVideoScaleRate(float scaleRate);

    void startRecord(String filePath);

    void stopRecord(boolean isCancel);

    int getScaleMode();

    void stopAd(int adReason, int adState);

    void performClickAd(int adType);
}
