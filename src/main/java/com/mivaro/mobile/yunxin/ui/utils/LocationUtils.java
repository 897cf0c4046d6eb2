package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * 当前城市，取宿主的定位服务；没有定位服务时为 ""
 */
public class LocationUtils {

    public static String getCityCode(Context context) {
        LocationService locationService = BaseApplication.getInstance() == null ? null
                : BaseApplication.getInstance().getLocationService();
        if (locationService != null && locationService.getCityPDCode() != null) {
            return locationService.getCityPDCode();
        }
        return "";
    }
}
