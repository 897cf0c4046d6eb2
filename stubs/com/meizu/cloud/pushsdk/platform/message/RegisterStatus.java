/*
 * Stand-in for the Meizu push SDK's RegisterStatus (com.meizu.cloud.pushsdk.platform.message): the answer to a
 * registration with the push id it assigned.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
