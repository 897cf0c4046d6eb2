package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;

/**
 * Play actions the app sends the player.
 */
public interface IPlayerBridge {

    void play(BaseRequest request);

    void pause();

    void pauseWithAd(boolean isOpenPauseAd);

    void stop();

    void stopWithReason(int reason);

    void resume();

    void destroy();

    void destroyWithReason(int reason);

    void setVideoVolume(float volume);

    void setVideoMute(boolean isMute);

    void setLooping(boolean isLooping);

    void preLoadStart();

    void keepLastFrame(boolean isFrame);

    void setSsaBeanInfo(SNStatsInfoBean info);

    void requestBoxplay(BaseRequest request);

    void vodSeek(int seekTo);

    void liveSeek(int offset);

    void changeFt(int ft, String forcePlayerType, int seekTo);

    void changeFitType(int fitType);

    void changeFitTypeAndPlayer(int fitType, int playerId);

    void setVideoScaleRate(float scaleRate);

    void startRecord(String filePath);

    void stopRecord(boolean isCancel);
}
