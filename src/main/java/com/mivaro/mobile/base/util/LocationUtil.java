package com.mivaro.mobile.base.util;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * The current city of the location service.
 */
public class LocationUtil {

    private static LocationService service() {
        BaseApplication application = BaseApplication.getInstance();
        return application == null ? null : application.getLocationService();
    }

    /**
     * The city's name, "" when none is known.
     */
    public static String getCity() {
        LocationService service = service();
        return service == null ? "" : service.getCityName();
    }

    /**
     * The city's logistics (PD) code, "" when none is known.
     */
    public static String getCityCode() {
        LocationService service = service();
        return service == null ? "" : service.getCityPDCode();
    }
}
