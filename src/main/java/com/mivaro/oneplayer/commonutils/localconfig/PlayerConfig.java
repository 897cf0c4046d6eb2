package com.mivaro.oneplayer.commonutils.localconfig;

import android.content.Context;

/**
 * How the app wants its player: kernel player type and config, buffer and cache figures, looping,
 * video quality, the back-data url, and the settings scene (sdkSetting) it reads.
 */
public class PlayerConfig {

    private int playerType = -1;
    private int playerConfigData = -1;
    private int bufferData = -1;
    private int cacheData = -1;
    private boolean loop;
    private int videoQuality = -1;
    private String backDataUrl = "";
    private String sdkSetting;

    public int getPlayerType(Context context) {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerConfigData(Context context) {
        return playerConfigData;
    }

    public void setPlayerConfigData(int playerConfigData) {
        this.playerConfigData = playerConfigData;
    }

    public int getBufferData(Context context) {
        return bufferData;
    }

    public void setBufferData(int bufferData) {
        this.bufferData = bufferData;
    }

    public int getCacheData(Context context) {
        return cacheData;
    }

    public void setCacheData(int cacheData) {
        this.cacheData = cacheData;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getBackDataUrl() {
        return backDataUrl;
    }

    public void setBackDataUrl(String backDataUrl) {
        this.backDataUrl = backDataUrl;
    }

    public String getSdkSetting() {
        return sdkSetting;
    }

    public void setSdkSetting(String sdkSetting) {
        this.sdkSetting = sdkSetting;
    }
}
