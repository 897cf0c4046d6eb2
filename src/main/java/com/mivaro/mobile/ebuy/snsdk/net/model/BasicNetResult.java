package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * Plain {@link SuningNetResult}. A failed result built with a String as its data also carries that String as its
 * error message.
 */
public class BasicNetResult implements SuningNetResult {
    private final boolean mSuccess;
    private Object mData;
    private int mDataType;
    private int mErrorCode;
    private String mErrorMessage;

    public BasicNetResult(boolean success) {
        mSuccess = success;
    }

    public BasicNetResult(boolean success, Object data) {
        mSuccess = success;
        mData = data;
        if (!success && data instanceof String) {
            mErrorMessage = (String) data;
        }
    }

    public BasicNetResult(boolean success, int errorCode, String errorMessage) {
        this(success, errorMessage);
        mErrorCode = errorCode;
    }

    public BasicNetResult(boolean success, int errorCode, Object data) {
        this(success, data);
        mErrorCode = errorCode;
    }

    /** A failed result with its message. */
    public BasicNetResult(String errorMessage) {
        this(false, 0, errorMessage);
    }

    /** A failed result with its code and message. */
    public BasicNetResult(int errorCode, String errorMessage) {
        this(false, errorCode, errorMessage);
    }

    /** A failed result of the given kind (dataType), with its code and message. */
    public BasicNetResult(int dataType, int errorCode, String errorMessage) {
        this(false, errorCode, errorMessage);
        mDataType = dataType;
    }

    @Override
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public Object getData() {
        return mData;
    }

    @Override
    public int getDataType() {
        return mDataType;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "BasicNetResult{success=" + mSuccess + ", dataType=" + mDataType + ", errorCode=" + mErrorCode
                + ", errorMessage=" + mErrorMessage + ", data=" + mData + "}";
    }
}
