/*
 * Reads device and system properties for risk data: Build fields, the locale's country and
 * language, a formatted GMT offset, USB state from a shell getprop call, the Android ID, and any
 * system property through reflection on the hidden android.os.SystemProperties class. Every method
 * is static, and each reads afresh on every call. The only stored value is customValue, which is
 * just kept and returned. Several readers return an empty string instead of throwing when data is
 * missing or a lookup fails.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.shell.ShellCommandUtil;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 手机系统的一些参数
 */
public class DeviceBuildInfo {

    /**
     * Has no default, so getCustomValue returns null until setCustomValue is called.
     */
    private static String customValue;

    /**
     * 取基带信息
     */

    public static String getBasebandVersion() {
        try {
            // SystemProperties.get(key, default) is static, so invoke gets a null target. "no
            // message" comes back when the property is unset, while any reflection failure falls
            // through to the empty string below.
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Object CL = null;// 静态方法，无需实例化对象
            Method get = c.getMethod("get", String.class, String.class);
            return (String) (get.invoke(CL, "gsm.version.baseband", "no message"));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Build.BOARD
     * <p>
     *
     * @return String
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * Build.BRAND
     * <p>
     *
     * @return String
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Build.BRAND + Build.PRODUCT
     * <p>
     *
     * @return String
     */
    public static String getBrandProduct() {
        // Joined with one space: brand "x" and product "y" give "x y".
        return Build.BRAND + " " + Build.PRODUCT;
    }

    /**
     * Build.DEVICE
     * <p>
     *
     * @return String
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getCustomValue() {
        return customValue;
    }

    public static void setCustomValue(String customValue) {
        DeviceBuildInfo.customValue = customValue;
    }

    /**
     * Build.FINGERPRINT
     * <p>
     *
     * @return String
     */
    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * Build.MANUFACTURER
     * <p>
     *
     * @return String
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Build.MODEL
     * <p>
     *
     * @return String
     */
    public static String getModel() {
        String model = Build.MODEL;
        // TextUtils.isEmpty also treats null as empty, so this method never returns null.
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * Build.PRODUCT
     * <p>
     *
     * @return String
     */
    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Build.SERIAL
     * <p>
     *
     * @return String
     */
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * 设备时区信息
     * <p>
     *
     * @return String
     */
    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the raw offset, which leaves out daylight saving. A raw offset of 28800000 ms gives
        // "GMT+08:00".
        return formatGmtOffset(true, true, tz.getRawOffset());
    }


    /**
     * USB状态，去除其中的adb
     * <p>
     *
     * @return String
     */
    public static String getUsbState() {
        String usb="sys.usb.state:";
        String sys="getprop sys.usb.state";
        // The shell output is appended after the key and newlines are stripped. Then "adb" is
        // removed with the comma before or after it, so output "mtp,adb\n" gives
        // "sys.usb.state:mtp".
        String result= ShellCommandUtil.execShell(sys);
        usb=usb+result;
        usb=usb.replace("\n","");
        usb=usb.replaceAll(",adb|adb,","");
        return usb;
    }

    public static String getCountry(Context context) {
        if(context == null){
            return "";
        }

        if(context.getResources() == null || context.getResources().getConfiguration() == null){
            return "";
        }

        Locale locale;
        // API 24 and later read the first entry of the configuration's locale list. Older versions
        // read the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            if(context.getResources().getConfiguration().getLocales() == null){
                return "";
            }

            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if(locale == null){
            return "";
        }

        return locale.getCountry();
    }

    public static String getLanguage(Context context) {
        if(context == null){
            return "";
        }

        if(context.getResources() == null || context.getResources().getConfiguration() == null){
            return "";
        }

        Locale locale;
        // Same locale lookup as getCountry, but it returns the language code instead of the
        // country.
        if (Build.VERSION.SDK_INT >= 24) {
            if(context.getResources().getConfiguration().getLocales() == null){
                return "";
            }

            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if(locale == null){
            return "";
        }

        return locale.getLanguage();
    }


    /**
     * Turns milliseconds into whole minutes, cutting toward zero, then splits the absolute value
     * into hours and minutes. For example, -19800000 ms is -330 minutes, which gives '-', 5 hours,
     * 30 minutes and "GMT-05:30".
     */
    private static String formatGmtOffset(boolean includeGmt, boolean longForm, int offset) {
        int offsetMinutes = offset / 60000;
        final char sign;
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        } else {
            sign = '+';
        }
        int minutes = offsetMinutes % 60;
        int hours = offsetMinutes / 60;

        // A capacity of 9 fits the longest form, "GMT+hh:mm".
        final StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, hours);
        if (longForm) {
            builder.append(':');
        }
        appendNumber(builder, 2, minutes);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits and never truncates: count 2 with value 5 gives
     * "05", and value 123 gives "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 获取 Android设备识别码
     */
    public static String getAndroidId(Context context) {
        // A null or empty value from DeviceInfoUtil becomes an empty string.
        String androidId = DeviceInfoUtil.getSystemAndroidId(context);
        if(android.text.TextUtils.isEmpty(androidId)){
            androidId = "";
        }
        return androidId;
    }


    /**
     * 反射获取Android 系统信息
     *
     * @param propName 系统属性
     * @return String
     */
    public static String getSystemProperty(Context context, String propName) {
        String systemProperty = "";
        try {
            // A null context makes getClassLoader throw inside the try, and the generic catch
            // turns that into an empty string.
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            @SuppressWarnings("unchecked") Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            String[] params = new String[1];
            params[0] = new String(propName);
            // get(String) is static, so reflection ignores the Class passed as the target. The
            // String[] serves as the varargs Object[] itself and supplies the single argument.
            systemProperty = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            e.printStackTrace();
            systemProperty = "";
        }
        return systemProperty;
    }

}
