/*
 * Returns the channel ID from the device_info service found through PageForwarder, or an empty
 * string when that service is unavailable.
 */
package com.mivaro.mobile.yunxin.base;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

public class AppInfoUtils {

    public static String getChannel() {
        DeviceInfoService deviceInfoService = (DeviceInfoService) PageForwarder.getService("device_info");
        if (deviceInfoService == null) {
            return "";
        }
        return deviceInfoService.channelID;
    }
}
