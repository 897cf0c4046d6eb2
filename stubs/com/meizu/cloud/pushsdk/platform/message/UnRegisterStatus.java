/*
 * Stand-in for the Meizu push SDK's UnRegisterStatus (com.meizu.cloud.pushsdk.platform.message): a push platform answer that the
 * app's receiver takes and ignores.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
}
