/*
 * Sets up an ad monitoring SDK through AdMonitorHelper once, guarded by a static flag, and
 * forwards click-tracking URLs to it. trackMiaozhen sends only URLs that contain a fixed marker
 * substring, and its boolean result reports whether the URL was treated as handled.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.utils.admonitor.AdMonitorHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class VastAdMonitor {
    
    /**
     * This flag is set only after AdMonitorHelper.init returns, so if that call throws, the flag
     * stays false and a later init call tries again.
     */
    public static boolean initialized = false;
    
    public static void init(Context context) {
        if (!initialized) {
            LogUtils.info("adslog: init mma sdk");
            AdMonitorHelper.init(context, "http://ads.example/mma/sdkconfig.xml");
            
            initialized = true;
        }
    }
    
    /**
     * Reports the click tracking URL through the monitor SDK when it is a Miaozhen link.
     */
    public static boolean trackMiaozhen(Context context, String TrackingUrl , String tips_adtype, boolean isMidAdImg){
        String monitorType = "miaozhen";
        String end = "miaozhen";
        if(TextUtils.isEmpty(monitorType)){
            return false;
        }else {
            if(TrackingUrl == null){
                return true;
            }else{
                LogUtils.info("adlog: clickTrackingUrl sdkMonitor:" + TrackingUrl + "---" + monitorType);
                if(TrackingUrl.contains(end))
                {
                    AdMonitorHelper.adTrack(context.getApplicationContext(), TrackingUrl);
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }
}
