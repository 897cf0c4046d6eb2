package com.mivaro.mobile.microshop.complaint.bean;

/**
 * Common head of the complaint service responses, read by Gson: the result code and message. Code
 * "1" is success.
 */
public class YBaseBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return "1".equals(code);
    }
}
