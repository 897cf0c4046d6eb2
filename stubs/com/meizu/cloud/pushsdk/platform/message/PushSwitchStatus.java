/*
 * Stand-in for the Meizu push SDK's PushSwitchStatus (com.meizu.cloud.pushsdk.platform.message): the state of the
 * notification and pass-through switches.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public void setSwitchNotificationMessage(boolean switchNotificationMessage) {
        this.switchNotificationMessage = switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    public void setSwitchThroughMessage(boolean switchThroughMessage) {
        this.switchThroughMessage = switchThroughMessage;
    }
}
