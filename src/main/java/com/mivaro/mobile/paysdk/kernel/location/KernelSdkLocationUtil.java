/*
 * Starts a location sync through the hook in KernelSdkLocationProxy. It reports the call first,
 * and does nothing more when no hook is installed.
 */
package com.mivaro.mobile.paysdk.kernel.location;

import android.app.Activity;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;

/**
 * @description: 定位插件util
 */
public class KernelSdkLocationUtil {

    public static void startSyncLocation(Activity activity) {
        AnalyticsHelper.reportError("KernelSdkLocationUtil", "---startSyncLocation---");
        if (KernelSdkLocationProxy.syncLocation != null) {
           KernelSdkLocationProxy.syncLocation.startSyncLocation(activity, new KernelSdkLocationProxy.ISdkLocationCallBack(){});
        } 
    }
   
}
