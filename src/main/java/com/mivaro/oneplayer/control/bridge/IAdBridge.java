package com.mivaro.oneplayer.control.bridge;

/**
 * Ad actions the app sends the player.
 */
public interface IAdBridge {

    boolean isAdPlaying(int adType);

    void setAdVolume(float volume);

    void stopAdDefault(int adReason);

    void stopAd(int adReason, int adState);

    void performClickAd(int adType);
}
