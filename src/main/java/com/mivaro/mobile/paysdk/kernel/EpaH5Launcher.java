/*
 * Lazily creates one shared launcher that hands a web-page URL to EPAFusionProxy as a common H5
 * request, using the stored PayKernelApplication context. The URL travels in a Bundle under the
 * key "url". Any exception during the hand-off is caught and only its message is logged, so
 * callers never see a failure.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.os.Bundle;

import com.mivaro.epa_plugin.EPAFusionProxy;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * 用于epa app内部h5页
 */

public class EpaH5Launcher {


    private static EpaH5Launcher instance;

    /**
     * 单例
     */
    public static synchronized EpaH5Launcher getInstance() {
        // The method is synchronized, so the null check and the creation happen as one step and
        // concurrent first calls still share a single instance.
        if (instance == null) {
            instance = new EpaH5Launcher();
        }
        return instance;
    }
    /**
     * 通用h5页面跳转
     */
    public void openH5(String url) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            EPAFusionProxy.gotoEPA(PayKernelApplication.getApplication(),
                    EPAFusionProxy.EPAFusionSourceType.EBUY_ANDROID,
                    EPAFusionProxy.CallServiceType.COMMONH5EBUY, bundle,
                    new EPAFusionProxy.EPAFusionListener() {

                    });
        }catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
    }
}
