package com.mivaro.mobile.epa.NetworkKits.net.util;

import com.mivaro.mobile.epa.NetworkKits.net.basic.UomBean;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;

/**
 * Monitoring (uom) of the answers of marked requests: an answer whose code is not a success code
 * is written to the monitoring log with the request's page and action.
 */
public class UomUtil {

    private static final String TAG = "UOM";

    public static void uomHandle(boolean uomFlag, String url, UomBean bean, String responseCode, String responseMsg) {
        if (!uomFlag || isSuccess(responseCode)) {
            return;
        }
        String page = bean == null ? "" : bean.getPageName();
        String action = bean == null ? "" : bean.getActionName();
        LogUtils.w(TAG, page + "|" + action + "|" + url + "|" + responseCode + "|" + responseMsg);
    }

    private static boolean isSuccess(String responseCode) {
        return "0000".equals(responseCode) || "0".equals(responseCode);
    }
}
