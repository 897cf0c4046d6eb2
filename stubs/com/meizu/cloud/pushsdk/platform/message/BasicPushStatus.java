/*
 * Stand-in for the Meizu push SDK's BasicPushStatus (com.meizu.cloud.pushsdk.platform.message): the code and message
 * of a push platform answer, shared by the status classes.
 */
package com.meizu.cloud.pushsdk.platform.message;

public abstract class BasicPushStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
