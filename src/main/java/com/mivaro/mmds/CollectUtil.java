package com.mivaro.mmds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * State and helpers of the collector: the server's answer to the init request (segments, level
 * flags, version), the device and app values that are reported, and the hashing, signing and
 * encryption of the reports. The keys come from the segments the server hands out.
 */
public final class CollectUtil {

    private static final String PREFS = "mmds_collector";

    private static String host = "";
    private static String packageId = "";
    private static String segment1 = "1";
    private static String segment2 = "";
    private static String segment3 = "";
    private static String segment4 = "";
    private static String version = "";
    private static String collectNum = "";
    private static int level = 0;
    private static long timeMark = 0L;
    private static long lastTime = 0L;
    private static long savedTime = 0L;
    private static volatile boolean reportPending = false;

    private CollectUtil() {
    }

    public static void setHost(String value) {
        host = value == null ? "" : value;
    }

    public static String getBaseUrl() {
        return "https://" + host;
    }

    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void setTimeMark(long mark) {
        timeMark = mark;
    }

    /** When the collector last (re)started its session. */
    public static void saveLastTime(long time) {
        lastTime = time;
    }

    public static long getLaunchTime() {
        return lastTime;
    }

    /** The session time of the latest report. */
    public static void saveTime(long time) {
        savedTime = time;
    }

    public static String getTimeKey() {
        return segment3;
    }

    /** The time as hex, masked with the key's hash and the time mark. */
    public static String buildTimeToken(long time, String key) {
        long mask = (key == null ? 0 : key.hashCode()) ^ timeMark;
        return Long.toHexString(time ^ mask);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The app's Linux user id. */
    public static String getUserId(Context context) {
        return context == null ? "" : String.valueOf(context.getApplicationInfo().uid);
    }

    public static String getPackageId(Context context) {
        return context == null ? packageId : context.getPackageName();
    }

    public static void setPackageId(String id) {
        packageId = id == null ? "" : id;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Device token of this install: hash of the device id and the collector's uuid. */
    public static String getDeviceToken(Context context) {
        try {
            return hashBytes((getDeviceId(context) + getUuid(context)).getBytes("utf-8"));
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] screenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void setLevel(int value) {
        level = value;
    }

    /** Whether the server's level switches the feature on. */
    public static boolean hasFlag(int flag) {
        return (level & flag) != 0;
    }

    public static boolean isEnabled(int flag) {
        return hasFlag(flag);
    }

    public static void setCollectNum(String num) {
        collectNum = num;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static void setSegment1(String value) {
        segment1 = value;
    }

    public static void setSegment2(String value) {
        segment2 = value;
    }

    public static void setSegment3(String value) {
        segment3 = value;
    }

    public static void setSegment4(String value) {
        segment4 = value;
    }

    /** Minutes between token refreshes: the server's fourth segment, else 1. */
    public static String getTimeoutMinutes() {
        try {
            int minutes = Integer.parseInt(segment4);
            if (minutes > 0) {
                return String.valueOf(minutes);
            }
        } catch (NumberFormatException ignored) {
            // no number from the server
        }
        return "1";
    }

    public static boolean isReportPending() {
        return reportPending;
    }

    public static void setReportPending(boolean pending) {
        reportPending = pending;
    }

    public static String getSignKey() {
        return segment1 + segment2 + version;
    }

    /** The data in Base64 with its HMAC-SHA1 under the key: "data.mac". */
    public static String sign(String data, String key) throws Exception {
        byte[] keyBytes = (key == null || key.length() == 0 ? "-" : key).getBytes("utf-8");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
        byte[] dataBytes = data.getBytes("utf-8");
        return Base64.encodeToString(dataBytes, Base64.NO_WRAP) + "." + hex(mac.doFinal(dataBytes));
    }

    /** MD5 of the bytes, as hex. */
    public static String hashBytes(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(data));
    }

    /** AES of the text under a key made from the key text (MD5), as Base64. */
    public static String encrypt(String text, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("utf-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
