package com.mivaro.oneplayer.utils.admonitor;

import android.content.Context;

import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Stand-in for the third-party ad monitoring SDK (MMA): the SDK is not in this build. init keeps
 * its config address; adTrack sends the tracking url itself, once, off the calling thread.
 */
public class AdMonitorHelper {

    private static String configUrl;

    public static void init(Context context, String sdkConfigUrl) {
        configUrl = sdkConfigUrl;
    }

    public static void adTrack(final Context context, final String trackingUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.httpGetForAD(context, trackingUrl, true);
                LogUtils.info("adlog: monitor tracked " + trackingUrl);
            }
        }, "ad-monitor").start();
    }
}
