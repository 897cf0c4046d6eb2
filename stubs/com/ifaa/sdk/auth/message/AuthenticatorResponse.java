/*
 * Stand-in for the IFAA fingerprint SDK's response (com.ifaa.sdk): a result code, the signed data for the server,
 * and the text of each result code.
 */
package com.ifaa.sdk.auth.message;

public class AuthenticatorResponse {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_FAILURE = 101;
    public static final int RESULT_CANCELED = 102;
    public static final int RESULT_NO_MATCH = 103;
    public static final int RESULT_NOT_SUPPORTED = 104;
    public static final int RESULT_SYSTEMBLOCK = 129;

    private final int result;
    private final String data;

    public AuthenticatorResponse(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public static String toString(int result) {
        switch (result) {
            case RESULT_SUCCESS:
                return "RESULT_SUCCESS";
            case RESULT_FAILURE:
                return "RESULT_FAILURE";
            case RESULT_CANCELED:
                return "RESULT_CANCELED";
            case RESULT_NO_MATCH:
                return "RESULT_NO_MATCH";
            case RESULT_NOT_SUPPORTED:
                return "RESULT_NOT_SUPPORTED";
            case RESULT_SYSTEMBLOCK:
                return "RESULT_SYSTEMBLOCK";
            default:
                return "RESULT_" + result;
        }
    }

    @Override
    public String toString() {
        return toString(result);
    }
}
