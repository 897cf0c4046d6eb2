/*
 * Holds one static, optional location hook that other code calls to start a location sync for an
 * activity; it stays null until something installs it.
 */
package com.mivaro.mobile.paysdk.kernel.location;

import android.app.Activity;

/**
 * gps接口
 */
public class KernelSdkLocationProxy {
    public static ISyncSdkLocation syncLocation = null;
    /**
     * gps接口
     */
    public interface ISyncSdkLocation {
        void startSyncLocation(Activity activity, ISdkLocationCallBack iLocationEvent);
    }

    /**
     * gps回调接口
     */
    public interface ISdkLocationCallBack {
    }
}
