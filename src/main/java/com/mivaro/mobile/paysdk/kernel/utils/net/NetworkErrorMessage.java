/*
 * Maps a request failure to the user-facing text that BaseRequestListener shows in its toast.
 * getErrorMessage tests the error's type in a fixed order and returns the string resource of the
 * first match. Server and auth failures go through getServerErrorMessage to include the HTTP
 * status code. Session timeouts return an empty string, and anything else, including null and
 * non-Volley objects, gets the slow-network text.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;

/**
 * 网络错误信息提示
 *
 */
public class NetworkErrorMessage {

    private static final String TAG = "f";

    /**
     * 获取网络错误提示信息
     *
     */
    public static String getErrorMessage(final Object error) {
        if (error instanceof TimeoutError) {
            return ResourceUtil.getStringResource(R.string.paysdk_netWorkTimeOut);
        } else if (error instanceof NoConnectionError) {
            return ResourceUtil.getStringResource(R.string.paysdk_no_internet);
        } else if (error instanceof NetworkError) {
            return ResourceUtil.getStringResource(R.string.paysdk_networkerror);
        } else if (error instanceof ParseError) {
            return ResourceUtil.getStringResource(R.string.paysdk_network_response_parse_error);
        } else if (isServerError(error)) {
            return getServerErrorMessage(error, PayKernelApplication.getApplication());
        } else if (isSessionExpired(error)) {
            EpaLog.debug(TAG, "sdk cookie or session lose");
            return "";
        } else {
            return ResourceUtil.getStringResource(R.string.paysdk_slow_network_speed);
        }
    }

    /**
     * 判断cookie或session是否丢失
     *
     */
    private static boolean isSessionExpired(final Object error) {
        return error instanceof SessionTimeoutError;
    }

    /**
     * 判断是否服务出错
     *
     */
    private static boolean isServerError(final Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /**
     * 获取服务端错误提示信息
     * 服务端错误提示信息与错误码
     */
    private static String getServerErrorMessage(final Object error, Context appContext) {
        // The cast holds because this method is reached only after isServerError matched a Volley
        // error type. With a response, its status code (e.g. 500) is filled into the format
        // string; without one, the generic network message is used.
        NetworkResponse response = ((VolleyError) error).networkResponse;
        if (response != null) {
            String message = String.format(ResourceUtil.getStringResource(R.string.paysdk_generic_server_error), response.statusCode);
            return message;
        } else {
            return ResourceUtil.getStringResource(R.string.paysdk_networkerror);
        }
    }

}
