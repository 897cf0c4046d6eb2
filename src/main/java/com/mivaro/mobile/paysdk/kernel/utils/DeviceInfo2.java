package com.mivaro.mobile.paysdk.kernel.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备信息：随请求上送风控的设备、系统、屏幕与网络参数.
 */
public class DeviceInfo2 {

    private static Context context() {
        return PayKernelApplication.getApplication();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBrandAndProduct() {
        return Build.BRAND + "_" + Build.PRODUCT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * 设备信息 JSON，交给指纹开通/关闭接口.
     */
    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", getDeviceId());
            json.put("model", getModel());
            json.put("brand", getBrand());
            json.put("manufacturer", getManufacturer());
            json.put("osVersion", getOsVersion());
            json.put("sdkVersion", getSdkVersion());
        } catch (JSONException e) {
            EpaLog.error(DeviceInfo2.class, e);
        }
        return json.toString();
    }

    public static int getScreenWidth() {
        Context context = context();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Context context = context();
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "width/height" in pixels, e.g. "1080/2340": BaseRequestListener splits it at "/". */
    public static String getScreenResolution(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return metrics.widthPixels + "/" + metrics.heightPixels;
    }

    public static int dipToPx(float dip) {
        Context context = context();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 网络类型：WIFI、MOBILE，无网络时为 NONE.
     */
    public static String getNetworkType(Application application) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            EpaLog.error(DeviceInfo2.class, e);
        }
        return "";
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * IMSI；没有电话权限时为 null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId2() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 手机号不采集，固定上送空值.
     */
    public static String getEmptyValue() {
        return "";
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMacAddress() {
        Context context = context();
        WifiInfo info = context == null ? null : wifiInfo(context);
        return info == null ? "" : info.getMacAddress();
    }

    public static String getWifiSsid(Application application) {
        WifiInfo info = wifiInfo(application);
        return info == null ? "" : info.getSSID();
    }

    public static String getWifiBssid(Application application) {
        WifiInfo info = wifiInfo(application);
        return info == null ? "" : info.getBSSID();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 上送风控：应用列表授权后由易付宝宿主调用.
     */
    public static void uploadToRisk(String scene, String code) {
        RiskInfoProxy.uploadAppInfoToRisk(scene, code);
    }
}
