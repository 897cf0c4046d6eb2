package com.mivaro.mobile.weex.https;

/**
 * Description : 请求结果: HTTP状态码(1000表示请求异常)及返回内容</br>
 */
public class ResponseStatus {

    /** Code given when the request could not be sent or read (no HTTP status). */
    public static final int CODE_EXCEPTION = 1000;

    public int code;

    public String data;

    public String message;

    public ResponseStatus(int code, String data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }
}
