package com.mivaro.oneplayer.control.bridge;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.player.core.PlayerOptions;

/**
 * What an app hands a PlayerSDKBridge: its listeners, app info, context and player config. Built
 * with Builder; the context defaults to the SDK's.
 */
public class PlayerParam {

    private IAdStatusCallback preAdCallBack;
    private IAdStatusCallback midAdCallBack;
    private IAdStatusCallback pauseAdCallBack;
    private IAdStatusCallback overlayAdCallBack;
    private IPlayingCallback playerCallBack;
    private ICarrierSdkCallBack carrierCallBack;
    private IAppInfoProvider appInfoProvider;
    private PlayerOptions playerOptions;
    private Context context;
    private String appPlt;
    private final PlayerConfig playerConfig = new PlayerConfig();

    private PlayerParam() {
    }

    public IAdStatusCallback getPreAdCallBack() {
        return preAdCallBack;
    }

    public IAdStatusCallback getMidAdCallBack() {
        return midAdCallBack;
    }

    public IAdStatusCallback getPauseAdCallBack() {
        return pauseAdCallBack;
    }

    public IAdStatusCallback getOverlayAdCallBack() {
        return overlayAdCallBack;
    }

    public IPlayingCallback getPlayerCallBack() {
        return playerCallBack;
    }

    public ICarrierSdkCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public IAppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public PlayerOptions getPlayerOptions() {
        return playerOptions;
    }

    public Context getContext() {
        return context != null ? context : PlayerSDK.context;
    }

    /** The app platform the player reports, e.g. its package name. */
    public String getAppPlt() {
        return appPlt;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public static class Builder {
        private final PlayerParam param = new PlayerParam();

        public Builder setAppPlt(String appPlt) {
            param.appPlt = appPlt;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            param.playerConfig.setPlayerType(playerType);
            return this;
        }

        public Builder setPlayerConfigData(int playerConfigData) {
            param.playerConfig.setPlayerConfigData(playerConfigData);
            return this;
        }

        public Builder setBufferData(int bufferData) {
            param.playerConfig.setBufferData(bufferData);
            return this;
        }

        public Builder setCacheData(int cacheData) {
            param.playerConfig.setCacheData(cacheData);
            return this;
        }

        /** The settings scene of this player, e.g. "default.oneplayer". */
        public Builder setServiceName(String serviceName) {
            param.playerConfig.setSdkSetting(serviceName);
            return this;
        }

        public Builder setPlayerCallBack(IPlayingCallback playerCallBack) {
            param.playerCallBack = playerCallBack;
            return this;
        }

        public PlayerParam build() {
            return param;
        }
    }
}
