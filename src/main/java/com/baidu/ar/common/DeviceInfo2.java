/*
 * Static holder of device and app identity that builds request signatures. sign hashes a user id,
 * sometimes a token, a fixed key and the current time, and returns the hash with that timestamp.
 * signDefault feeds sign the ids stored in DeviceConfig, and isUidValid decides whether the token
 * is included. Both the cuid and the default user id resolve to deviceId.
 */
package com.baidu.ar.common;

import android.text.TextUtils;

import com.baidu.ar.HashUtil;

/**
 * 设备信息
 *
 */
public class DeviceInfo2 {

    private static String serial = "";

    private static String deviceId;

    private static String deviceModel = "";

    private static String macAddress;

    private static boolean initialized;

    /**
     * Stays -1 until setCameraIndex is called.
     */
    private static int cameraIndex = -1;

    private static int orientation = -1;

    private static String appId = "YOUR_APP_ID";

    private static String appIdAlt = "YOUR_APP_ID_ALT";

    public static int version = 11;

    public static String channel;

    public static boolean debugMode;

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setCameraIndex(int value) {
        cameraIndex = value;
    }

    public static void setDeviceId(String deviceId) {
        DeviceInfo2.deviceId = deviceId;
    }

    public static Object[] sign(String uid, String token) {
        long timestamp = System.currentTimeMillis();
        Object[] result = new Object[2];
        // A valid uid is hashed without the token; otherwise the uid and token are both
        // concatenated ahead of the key, and a null token becomes the text "null".
        if (isUidValid(uid)) {
            result[0] = HashUtil.hash(uid + "YOUR_APP_KEY" + timestamp);
        } else {
            result[0] = HashUtil.hash(uid + token + "YOUR_APP_KEY" + timestamp);
        }
        // result[1] holds the boxed long timestamp that went into result[0]'s hash.
        result[1] = timestamp;
        return result;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isUidValid(String uid){
        try {

            // Null or empty input counts as invalid before any parsing is tried.
            if(TextUtils.isEmpty(uid)){
                return  false;
            }

            long value = Long.parseLong(uid);
            // Only numbers above 10000 pass: "10001" is true, while "10000" is false and "abc"
            // prints a stack trace and returns false.
            return value > 10000;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;

    }

    public static String getAppIdAlt() {
        return appIdAlt;
    }

    public static void setDeviceModel(String deviceModel) {
        DeviceInfo2.deviceModel = deviceModel;
    }

    public static int getCameraIndex() {
        return cameraIndex;
    }



    public static String getSerial() {
        return serial;
    }

    public static Object[] signDefault(){
        // Reads the user id and token at call time, so values set later in DeviceConfig are used.
        return sign(DeviceConfig.getUserId(),DeviceConfig.getToken());
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    /**
     * The device's id (cuid) as statistics report it.
     */
    public static String getCuid() {
        return deviceId;
    }

    /**
     * The user id of a map session whose controller has none: the device's own id.
     */
    public static String getDefaultUserId() {
        return getCuid();
    }
}
