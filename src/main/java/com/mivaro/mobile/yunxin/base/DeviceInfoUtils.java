/*
 * Reads the province and city names from the location service, looked up through PageForwarder on
 * every call; each method returns an empty string when the service is missing.
 */
package com.mivaro.mobile.yunxin.base;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.service.ebuy.service.location.LocationService;

public class DeviceInfoUtils {
    public static String getProvinceName() {
        LocationService locationService = (LocationService) PageForwarder.getService("location");
        if (locationService != null) {
            return locationService.getProvinceName();
        }
        return "";
    }

    public static String getCityName() {
        LocationService locationService = (LocationService) PageForwarder.getService("location");
        if (locationService != null) {
            return locationService.getCityName();
        }
        return "";
    }
}
