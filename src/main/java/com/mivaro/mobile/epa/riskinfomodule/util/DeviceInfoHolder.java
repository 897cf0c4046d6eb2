/*
 * A process-wide static store of device and risk attributes. It holds identifiers, MAC,
 * advertising id, environment type, the latest gyroscope readings written by SensorCollector, the
 * app type set by AntiFraudSdkUtil, a platform tag and a token. The device id, IMEI, MAC,
 * advertising id and axis getters turn null or empty into an empty string. getToken and getPsid
 * return the raw value, and getPlatformTag falls back to "EPP_ANDROID". Nothing here is
 * synchronized.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.StringUtil;

public class DeviceInfoHolder {

    private static String deviceId;
    private static String imei;
    private static String psid;
    private static String mac;
    private static String advertisingId;
    /**
     * Stays 0 until setEnvType is called.
     */
    private static int envType;
    private static String accelX;
    private static String accelY;
    private static String accelZ;
    /**
     * Stays 0 until AntiFraudSdkUtil's static initializer runs, and this class never loads it
     * itself.
     */
    private static int appType;//集成了数美sdk appType=1,否则appType=2
    private static String platformTag;
    private static String token;

    public static void resetState(String phoneNumber) {
    }


    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        return deviceId;

    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    public static String getMac() {
        if (StringUtil.isEmptyOrNull(mac)) {
            return "";
        }
        return mac;
    }

    public static String getAdvertisingId() {
        if (TextUtils.isEmpty(advertisingId)) {
            return "";
        }
        return advertisingId;
    }

    public static int getEnvType() {
        return envType;
    }

    public static void setToken(String token) {
        DeviceInfoHolder.token = token;
    }

    /**
     * Returned as stored, which is null until setToken is called.
     */
    public static String getToken() {
        return DeviceInfoHolder.token;

    }

    public static String getAccelX() {
        // Text of the latest reading stored by SensorCollector. It is empty until an event with at
        // least three values arrives.
        if (TextUtils.isEmpty(accelX)) {
            return "";
        }
        return accelX;
    }

    public static String getAccelY() {
        if (TextUtils.isEmpty(accelY)) {
            return "";
        }
        return accelY;
    }

    public static String getAccelZ() {
        if (TextUtils.isEmpty(accelZ)) {
            return "";
        }
        return accelZ;
    }

    public static int getAppType() {
        return appType;
    }

    /**
     * Falls back to the EPP tag whenever initPlatformTag has not run or was given a null context.
     */
    public static String getPlatformTag() {
        if (TextUtils.isEmpty(platformTag)) {
            return "EPP_ANDROID";
        }
        return platformTag;
    }

    public static void setPsid(String psid) {
        DeviceInfoHolder.psid = psid;
    }

    public static String getPsid() {
        return psid;
    }

    public static void setDeviceId(String deviceId) {
        DeviceInfoHolder.deviceId = deviceId;
    }

    public static void setImei(String imei) {
        DeviceInfoHolder.imei = imei;
    }

    public static void setMac(String mac) {
        DeviceInfoHolder.mac = mac;
    }

    public static void setAdvertisingId(String advertisingId) {
        DeviceInfoHolder.advertisingId = advertisingId;
    }

    public static void setAccelX(String accelX) {
        DeviceInfoHolder.accelX = accelX;
    }

    public static void setAccelY(String accelY) {
        DeviceInfoHolder.accelY = accelY;
    }

    public static void setAccelZ(String accelZ) {
        DeviceInfoHolder.accelZ = accelZ;
    }

    public static void setEnvType(int envType) {
        DeviceInfoHolder.envType = envType;
    }

    /**
     * 集成了数美sdk appType=1，否则appType=2
     */
    public static void setAppType(int appType) {
        DeviceInfoHolder.appType = appType;
    }

    /**
     * Gives "EPP_ANDROID" for package com.mivaro.mobile.epa and "SN_ANDROID" for any other
     * package. A null context leaves the tag as it was.
     */
    public static void initPlatformTag(Context context) {
        if (context == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if ("com.mivaro.mobile.epa".equals(context.getPackageName())) {
            stringBuilder.append("EPP");
        } else {
            stringBuilder.append("SN");
        }
        stringBuilder.append("_ANDROID");

        DeviceInfoHolder.platformTag = stringBuilder.toString();
    }


}
