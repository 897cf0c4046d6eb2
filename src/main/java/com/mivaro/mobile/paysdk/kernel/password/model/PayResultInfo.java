/*
 * Holder for a payment result code and message, read only through its two getters.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

public class PayResultInfo {

    private String resultCode; // 结果码
    private String resultMsg; // 结果信息

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

}
