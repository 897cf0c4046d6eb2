package com.mivaro.oneplayer.ad;

/**
 * The app's player that plays a video ad: the ad view gives it the ad's address and listener,
 * prepares it and starts it once prepared.
 */
public interface IOutPlayerController {

    void setAdPlayerListener(IOutAdPlayerListener listener);

    void setDataSource(String url);

    void prepare();

    void start(boolean autoPlay);

    void pause();

    void stop();

    void setVolume(int volume);
}
