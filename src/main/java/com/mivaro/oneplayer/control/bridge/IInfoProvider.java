package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

/**
 * What the app may ask of the player's state.
 */
public interface IInfoProvider {

    boolean isPlaying();

    int getDuration();

    long getLiveCurrentPosition();

    int getCurrentState();

    int getCurrentFt();

    SNStatsStartPlayParams getStartPlayStats();

    SNStatsPlayParams getPlayStats();

    String getPlayerStr();

    int getCurrentPosition();

    int getScaleMode();
}
