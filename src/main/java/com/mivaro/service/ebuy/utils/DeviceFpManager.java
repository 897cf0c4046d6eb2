package com.mivaro.service.ebuy.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.security.MessageDigest;

/**
 * The device fingerprint token sent with login requests ("dfpToken"): a digest of the device's
 * Android id and build, made once per process and again on updateToken.
 */
public class DeviceFpManager {

    private static String token;

    private DeviceFpManager() {
    }

    /**
     * The token, "" while the application is not created yet.
     */
    public static synchronized String getToken() {
        if (token == null) {
            token = makeToken();
        }
        return token == null ? "" : token;
    }

    public static synchronized void updateToken() {
        token = makeToken();
    }

    private static String makeToken() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            SuningLog.e("DeviceFpManager", e);
            return null;
        }
    }
}
