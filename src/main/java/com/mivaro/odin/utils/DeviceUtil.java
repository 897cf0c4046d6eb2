/*
 * Produces device identifiers: the Android ID, the telephony device ID and the Wi-Fi MAC address,
 * each read through platform services, plus a fixed 48-character string built from all three. When
 * a source throws or yields an empty value, getUUID supplies a random UUID instead. That UUID is
 * kept in the private "device_uuid" preferences under a key for that source, so once it is stored
 * the same substitute comes back on later calls. getDeviceInfo calls the three getters in turn, so
 * it inherits their fallbacks.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.DeviceIdUtil;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Preference key for the Android ID fallback; the IMEI and MAC keys below work the same way,
     * and DEVICE_UUID names the preferences file that holds all three.
     */
    private static final String ANDROIDID_UUID = "androidid_uuid";

    private static final String IMEI_UUID = "imei_uuid";

    private static final String MAC_UUID = "mac_uuid";

    private static final String DEVICE_UUID = "device_uuid";

    public static String getAndroidID(Context context) {
        String androidId;
        try {
            // The lookup is tried a second time if the first throws; only a second failure returns
            // the stored UUID.
            androidId = DeviceIdUtil.getSystemSetting(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            try {
                androidId = DeviceIdUtil.getSystemSetting(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e1) {
                return getUUID(context, ANDROIDID_UUID);
            }
        }
        // A null or empty result from a successful lookup is also replaced by the stored UUID.
        if (TextUtils.isEmpty(androidId)) {
            androidId = getUUID(context, ANDROIDID_UUID);
        }
        return androidId;
    }

    public static String getIMEI(Context context) {
        // Starts empty so that an exception, which is swallowed, still leads to the UUID fallback
        // below.
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = DeviceIdUtil.getDeviceId(telephonyManager);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            return getUUID(context, IMEI_UUID);
        }
        return imei;
    }

    public static String getWLANMACAddress(Context context) {
        String macAddr;
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            macAddr = info.getMacAddress();
            if (TextUtils.isEmpty(macAddr)) {
                macAddr = getUUID(context, MAC_UUID);
            }
        } else {
            macAddr = getUUID(context, MAC_UUID);
        }
        return macAddr;
    }

    public static String getDeviceInfo(Context context) {
        StringBuffer deviceId = new StringBuffer();
        deviceId.append(getAndroidID(context));
        deviceId.append(getIMEI(context));
        deviceId.append(getWLANMACAddress(context));
        final int CHAR_LENGTH = 48;
        final String PLACE_HOLDER = "000000000000000000000000000000000000000000000000";
        int length = deviceId.length();
        // Pads with zeros or cuts to exactly CHAR_LENGTH characters: a 40-character concatenation
        // gets 8 zeros, while three fallback UUIDs (36 characters each, 108 in all) are cut to
        // their first 48; length is taken before padding, so only one branch applies.
        if (length < CHAR_LENGTH) {
            deviceId.append(PLACE_HOLDER.substring(0, CHAR_LENGTH - length));
        }
        if (length > CHAR_LENGTH) {
            return deviceId.toString().substring(0, CHAR_LENGTH);
        }
        return deviceId.toString();
    }

    private static String getUUID(Context context, String getKey) {
        String uuid = "";
        SharedPreferences sp = context.getSharedPreferences(DEVICE_UUID, Context.MODE_PRIVATE);
        // When preferences are unavailable the UUID is not stored, so each call returns a
        // different value.
        if (sp != null) {
            uuid = sp.getString(getKey, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                // commit() writes before returning, so the same value is read back on later calls.
                sp.edit().putString(getKey, uuid).commit();
            }
        } else {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
