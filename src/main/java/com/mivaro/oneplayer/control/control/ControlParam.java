package com.mivaro.oneplayer.control.control;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.player.core.PlayerOptions;

/**
 * What a control is built with: the callbacks of the play and of each ad slot, the container the
 * video goes into, the context and the player config.
 */
public class ControlParam {

    private ICarrierCallBack carrierCallBack;
    private IAdCallBack preAdCallBack;
    private IAdCallBack midAdCallBack;
    private IAdCallBack pauseAdCallBack;
    private IAdCallBack overlayAdCallBack;
    private IPlayerCallBack playerCallBack;
    private IAppInfoProvider appInfoProvider;
    private ViewGroup container;
    private PlayerOptions playerOptions;
    private Context context;
    private PlayerConfig playerConfig;

    private ControlParam() {
    }

    public ICarrierCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public IAdCallBack getPreAdCallBack() {
        return preAdCallBack;
    }

    public IAdCallBack getMidAdCallBack() {
        return midAdCallBack;
    }

    public IAdCallBack getPauseAdCallBack() {
        return pauseAdCallBack;
    }

    public IAdCallBack getOverlayAdCallBack() {
        return overlayAdCallBack;
    }

    public IPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public IAppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public PlayerOptions getPlayerOptions() {
        return playerOptions;
    }

    public Context getContext() {
        return context;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public static class Builder {
        private final ControlParam param = new ControlParam();

        public Builder setCarrierCallBack(ICarrierCallBack carrierCallBack) {
            param.carrierCallBack = carrierCallBack;
            return this;
        }

        public Builder setPreAdCallBack(IAdCallBack preAdCallBack) {
            param.preAdCallBack = preAdCallBack;
            return this;
        }

        public Builder setMidAdCallBack(IAdCallBack midAdCallBack) {
            param.midAdCallBack = midAdCallBack;
            return this;
        }

        public Builder setPauseAdCallBack(IAdCallBack pauseAdCallBack) {
            param.pauseAdCallBack = pauseAdCallBack;
            return this;
        }

        public Builder setOverlayAdCallBack(IAdCallBack overlayAdCallBack) {
            param.overlayAdCallBack = overlayAdCallBack;
            return this;
        }

        public Builder setPlayerCallBack(IPlayerCallBack playerCallBack) {
            param.playerCallBack = playerCallBack;
            return this;
        }

        public Builder setAppInfoProvider(IAppInfoProvider appInfoProvider) {
            param.appInfoProvider = appInfoProvider;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            param.container = container;
            return this;
        }

        public Builder setPlayerOptions(PlayerOptions playerOptions) {
            param.playerOptions = playerOptions;
            return this;
        }

        public Builder setContext(Context context) {
            param.context = context;
            return this;
        }

        public Builder setPlayerConfig(PlayerConfig playerConfig) {
            param.playerConfig = playerConfig;
            return this;
        }

        public ControlParam build() {
            return param;
        }
    }
}
