package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

import com.mivaro.mobile.epa.kits.utils.LogUtils;

/**
 * The device's advertising ids (OAID, VAID, AAID) as the MSA alliance's native SDK gives them.
 * That SDK ("msaoaidsec") is not part of this build: loadLibrary fails, the ids stay empty and the
 * updater is told that the device is not supported.
 */
public class DeviceIdsManager {

    private static volatile boolean sLibraryLoaded;
    private static volatile String sOaid = "";
    private static volatile String sVaid = "";
    private static volatile String sAaid = "";

    private final IAppIdsUpdater mUpdater;
    private final String mConfig;

    public DeviceIdsManager(IAppIdsUpdater updater, String config) {
        mUpdater = updater;
        mConfig = config;
    }

    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            sLibraryLoaded = true;
        } catch (Throwable e) {
            sLibraryLoaded = false;
            LogUtils.i("DeviceIdsManager", "load " + name + " failed: " + e.getMessage());
        }
    }

    /** Asks for the ids; the updater hears the result. */
    public void getDeviceIds(Context context) {
        IdsValidInfo info = new IdsValidInfo();
        info.isSupported = false;
        info.isLimited = false;
        info.oaid = sOaid;
        info.vaid = sVaid;
        info.aaid = sAaid;
        LogUtils.i("DeviceIdsManager", "ids sdk loaded: " + sLibraryLoaded + ", config: " + (mConfig != null));
        if (mUpdater != null) {
            mUpdater.onIdsValid("");
            mUpdater.onIdsValidInfo(info);
        }
    }

    public static String getOaid() {
        return sOaid;
    }

    public static String getVaid() {
        return sVaid;
    }

    public static String getAaid() {
        return sAaid;
    }
}
