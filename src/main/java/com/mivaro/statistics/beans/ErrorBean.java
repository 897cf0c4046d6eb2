package com.mivaro.statistics.beans;

/**
 * One failure of a socket operation: when, the error's code, type (exception name), message and
 * detail (stack).
 */
public class ErrorBean extends SocketExceptionData {

    private String errorCode = "";
    private String errorType = "";
    private String errorMessage = "";
    private String detail = "";

    public void setTime(long time) {
        startTime = time;
        endTime = time;
    }

    public void setTimestamp(long timestamp) {
        setTime(timestamp);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setExceptionName(String name) {
        errorType = name;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExceptionMessage(String message) {
        errorMessage = message;
    }

    public void setExceptionDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return super.toString() + "|" + errorCode + "|" + errorType + "|" + errorMessage + "|" + detail;
    }
}
