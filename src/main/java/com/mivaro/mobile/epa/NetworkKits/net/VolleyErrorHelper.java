/*
 * Maps a Volley error to a Chinese user-facing message by testing error types in a fixed order.
 * Anything unmatched, including null, gets the generic slow-network text.
 */
package com.mivaro.mobile.epa.NetworkKits.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Returns appropriate message which is to be displayed to the user against the
 * specified error object.
 */
public class VolleyErrorHelper {
    /**
     * 功能描述：根据特定错误码展示不同错误提示
     */
    public static String getMessage(Object error) {
        // getCode returns the HTTP status as text, so this branch needs an AuthFailureError whose
        // status is 90009. Other auth failures fall through to the server branch.
        if ((error instanceof AuthFailureError) && "90009".equals(getCode(error))){
            return "请前往应用市场更新版本";
        } else if (error instanceof TimeoutError) {
            return "联网超时，请稍后再试";
        } else if (error instanceof NoConnectionError) {
            // NoConnectionError is tested before NetworkError, its superclass in Volley, so it
            // keeps its own message.
            return "网络未连接";
        } else if (error instanceof NetworkError) {
            return "当前网络不佳，请稍后再试";
        } else if (error instanceof ParseError) {
            return "系统繁忙，请稍后再试(N601)";
        } else if (isServerProblem(error)) {
            // Server and auth failures show their status code, for example 503 gives N503. With no
            // response they show the weak-network text.
            return handleServerError(error, NetKitApplication.getContext());
        }

        return "网速不给力";
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because the only caller passes an error already matched as a ServerError
        // or an AuthFailureError.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            return String.format("系统繁忙，请稍后再试(N%1$d)", Integer.valueOf(response.statusCode));
        } else {
            return "当前网络不佳，请稍后再试";
        }
    }

    /**
     * 功能描述：查询错误码
     */
    private static String getCode(Object err){
        if(err == null){
            return "";
        }
        // Reached only for an AuthFailureError from getMessage. A missing response gives an empty
        // code.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        if(response == null){
            return "";
        }
        return "" + response.statusCode;
    }
}
