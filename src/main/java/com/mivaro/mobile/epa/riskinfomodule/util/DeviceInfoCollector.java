package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's build data for the risk uploads; with withIds also its Android id.
 */
public class DeviceInfoCollector {

    public static Map<String, String> collectDeviceInfo(Context context, boolean withIds) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brand", DeviceBuildInfo.getBrand());
        map.put("model", DeviceBuildInfo.getModel());
        map.put("manufacturer", DeviceBuildInfo.getManufacturer());
        map.put("deviceName", DeviceBuildInfo.getDevice());
        map.put("fingerprint", DeviceBuildInfo.getFingerprint());
        map.put("timeZone", DeviceBuildInfo.getTimeZoneOffset());
        map.put("terminalType", DeviceInfoHolder.getPlatformTag());
        map.put("eppVersion", DeviceInfoHolder.getMac());
        if (withIds && context != null) {
            map.put("androidID", DeviceBuildInfo.getAndroidId(context));
        }
        return map;
    }
}
