/*
 * Holds the code and message of a registration reply; isSuccess is an exact string match on
 * "0000", so null or any other code counts as failure.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

public class RegistResult {
    private final String resultCode;
    private final String resultMsg;

    public RegistResult(String code, String msg) {
        resultCode = code;
        resultMsg = msg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return "0000".equals(resultCode);
    }
}
