package com.mivaro.oneplayer.control.bridge;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * The player SDK of the process. The app initializes it once with its context; a bridge built
 * before that stays inert.
 */
public class PlayerSDK {

    public static Context context;

    private static final PlayerSDK INSTANCE = new PlayerSDK();

    private volatile boolean initialized;

    public static PlayerSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context appContext) {
        if (initialized || appContext == null) {
            return;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        DirectoryManager.init(context);
        initialized = true;
        LogUtils.error("player sdk init");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
