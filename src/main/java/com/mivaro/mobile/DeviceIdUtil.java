/*
 * Supplies device identifier values taken from the app's device-info service rather than from
 * telephony, Wi-Fi or settings reads. Each method that yields an ID passes it through encrypt, so
 * callers receive ciphertext, or "" when encryption throws. The remaining telephony and Wi-Fi
 * getters return fixed values whatever argument they get.
 */
package com.mivaro.mobile;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.SuningApplication;

import java.util.UUID;

/**
 * DeviceId工具类
 */
public class DeviceIdUtil {

    /**
     * Empty or null input returns "" without calling the encryptor, and any exception from it is
     * swallowed and also gives "", so callers cannot tell empty input from a failed encryption.
     */
    public static String encrypt(String data) {
        if (TextUtils.isEmpty(data))
            return "";
        try {
            return Encryptor.encrypt(data);
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    public static String getSystemSetting(ContentResolver resolver,
                                          String name) {
        String result = null;
        // Only the ANDROID_ID key is redirected to the device-info service, with a fresh random
        // UUID as fallback, so the value can change between calls when the service has none; other
        // keys are read from system settings unchanged.
        if (TextUtils.equals(name, Settings.Secure.ANDROID_ID)) {
            String androidId = BaseApplication.getInstance().getDeviceInfoService().getAid(SuningApplication.getInstance());

            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }

            result = encrypt(androidId);
        } else {
            result = Settings.System.getString(resolver, name);
        }
        return result;
    }

    public static String getSecureSetting(ContentResolver resolver,
                                          String name) {
        String result = null;
        // Same redirection as getSystemSetting, except that keys other than ANDROID_ID are read
        // from the secure settings table.
        if (TextUtils.equals(name, Settings.Secure.ANDROID_ID)) {
            String androidId = BaseApplication.getInstance().getDeviceInfoService().getAid(SuningApplication.getInstance());

            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }

            result = encrypt(androidId);
        } else {
            result = Settings.Secure.getString(resolver, name);
        }
        return result;
    }

    public static String getDeviceId(TelephonyManager manager) {

        String androidId = "";
        if (TextUtils.isEmpty(androidId)) {
            androidId = BaseApplication.getInstance().getDeviceInfoService().getAid(SuningApplication.getInstance());

        }

        // The result is the encrypted service ID, or an encrypted random UUID when the service
        // returns nothing.
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        return encrypt(androidId);
    }

    public static String getSimSerialNumber(TelephonyManager manager) {
        return "";
    }

    public static String getSubscriberId(TelephonyManager manager) {
        return "";
    }

    public static String getMacAddress(WifiInfo manager) {
        return "123123";
    }

    public static int getPhoneType(TelephonyManager manager) {
        return 0x0d;
    }
}
