package com.mivaro.mobile.ebuy.snsdk.net.model;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed network call as the tasks see it: its kind ({@link #errorType}), the HTTP status when there was a
 * response ({@link #statusCode}, else -1), its message, and all three as a {@link NetErrorModel} ({@link #error}).
 */
public class SuningNetError extends Exception {
    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_NO_CONNECTION = 1;
    public static final int ERROR_TYPE_TIMEOUT = 2;
    public static final int ERROR_TYPE_SERVER = 3;
    public static final int ERROR_TYPE_AUTH = 4;
    public static final int ERROR_TYPE_PARSE = 5;
    public static final int ERROR_TYPE_NETWORK = 6;

    public final int errorType;
    public final int statusCode;
    public final NetErrorModel error;

    public SuningNetError(int errorType, int statusCode, String message) {
        super(message);
        this.errorType = errorType;
        this.statusCode = statusCode;
        this.error = new NetErrorModel(errorType, statusCode, message);
    }

    public SuningNetError(VolleyError volleyError) {
        super(messageOf(volleyError), volleyError);
        this.errorType = typeOf(volleyError);
        this.statusCode = volleyError != null && volleyError.networkResponse != null
                ? volleyError.networkResponse.statusCode : -1;
        this.error = new NetErrorModel(errorType, statusCode, getMessage());
    }

    private static String messageOf(VolleyError volleyError) {
        if (volleyError == null) {
            return "";
        }
        if (volleyError.getMessage() != null) {
            return volleyError.getMessage();
        }
        return volleyError.getClass().getSimpleName();
    }

    private static int typeOf(VolleyError e) {
        if (e instanceof TimeoutError) {
            return ERROR_TYPE_TIMEOUT;
        } else if (e instanceof NoConnectionError) {
            return ERROR_TYPE_NO_CONNECTION;
        } else if (e instanceof AuthFailureError) {
            return ERROR_TYPE_AUTH;
        } else if (e instanceof ServerError) {
            return ERROR_TYPE_SERVER;
        } else if (e instanceof ParseError) {
            return ERROR_TYPE_PARSE;
        } else if (e instanceof NetworkError) {
            return ERROR_TYPE_NETWORK;
        }
        return ERROR_TYPE_UNKNOWN;
    }
}
