package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * The description of a failed network call that {@link SuningNetError#error} carries, so a task can pass it on as
 * the data of its failed result.
 */
public class NetErrorModel {
    public final int errorType;
    public final int statusCode;
    public final String message;

    public NetErrorModel(int errorType, int statusCode, String message) {
        this.errorType = errorType;
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NetErrorModel{errorType=" + errorType + ", statusCode=" + statusCode + ", message=" + message + "}";
    }
}
