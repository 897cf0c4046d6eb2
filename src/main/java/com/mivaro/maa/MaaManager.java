package com.mivaro.maa;

import android.content.Context;

import com.mivaro.maa.log.MaaLog;

/**
 * Starts the network acceleration (MAA) with the app's key: DNS and HTTP acceleration each on
 * request. The accelerating engine itself (Cronet, with its configuration servers) is not part of
 * this build, so requests go the normal way and only the settings are logged.
 */
public final class MaaManager {

    private MaaManager() {
    }

    public static void init(Context context, boolean debug, boolean dnsAccelerate, boolean httpAccelerate, String key) {
        MaaLog.debugEnabled = debug;
        MaaLog.debug("MaaManager", "init: dns " + dnsAccelerate + ", http " + httpAccelerate + ", encrypt "
                + MaaConfig.encrypt + ", key set " + (key != null));
    }
}
