package com.mivaro.oneplayer.utils.playerkernel;

import android.content.Context;

import com.mivaro.oneplayer.baseplayer.PlayerKernelManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;

/**
 * Creates the kernel a player view plays through; null when it can't be created.
 */
public class PlayerKernelHelper {

    public static PlayerKernelWrapper getPlayerKernelWrapper(Context context) {
        try {
            return new PlayerKernelManager(context);
        } catch (Exception e) {
            LogUtils.error("getPlayerKernelWrapper: " + e);
            return null;
        }
    }
}
