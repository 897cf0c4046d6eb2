package com.mivaro.oneplayer.commonutils.localconfig;

import java.util.ArrayList;

/**
 * One app that embeds the player: its key, name, version, channels, platform, scenes and whether
 * ads are preloaded for it.
 */
public class AppInfo {

    private String appKey;
    private String appName;
    private String appVersionName;
    private String channel;
    private String platform;
    private String mipChannel;
    private ArrayList<String> scenes;
    private boolean adPreloadEnabled;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMipChannel() {
        return mipChannel;
    }

    public void setMipChannel(String mipChannel) {
        this.mipChannel = mipChannel;
    }

    public ArrayList<String> getScenes() {
        return scenes;
    }

    public void setScenes(ArrayList<String> scenes) {
        this.scenes = scenes;
    }

    public boolean isAdPreloadEnabled() {
        return adPreloadEnabled;
    }

    public void setAdPreloadEnabled(boolean adPreloadEnabled) {
        this.adPreloadEnabled = adPreloadEnabled;
    }

}
