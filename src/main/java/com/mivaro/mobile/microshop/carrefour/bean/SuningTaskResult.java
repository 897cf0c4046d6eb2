package com.mivaro.mobile.microshop.carrefour.bean;

/**
 * A whole service response read by Gson: the result code ("1" is success) and its data.
 */
public class SuningTaskResult<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
