package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return "wifi"、"mobile"，无网络时为 ""
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * @return WIFI、2G、3G、4G、5G，无网络时为 ""
     */
    public static String getCurrentNetworkType(Context context) {
        String type = com.mivaro.mobile.ebuy.snsdk.util.NetUtils.getCurrentNetworkType(context);
        return "none".equals(type) ? "" : type.toUpperCase(java.util.Locale.US);
    }

    /**
     * @return 运营商名称
     */
    public static String getCurrentNetworkOprater(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
