package com.mivaro.oneplayer.utils.basemode;

/**
 * Answer of one HTTP request: the status code (errorCode) and the body (data).
 */
public class BaseLocalModel extends BaseModel {

    private int errorCode = -1;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
