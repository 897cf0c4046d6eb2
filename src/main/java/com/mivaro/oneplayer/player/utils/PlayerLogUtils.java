package com.mivaro.oneplayer.player.utils;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Log of the player views and their controls.
 */
public class PlayerLogUtils {

    public static void log(String msg) {
        LogUtils.info(msg);
    }

    public static void debug(String msg) {
        LogUtils.debug(msg);
    }

    public static void error(String msg) {
        LogUtils.error(msg);
    }

    public static void error(String msg, Throwable tr) {
        LogUtils.error(msg, tr);
    }
}
