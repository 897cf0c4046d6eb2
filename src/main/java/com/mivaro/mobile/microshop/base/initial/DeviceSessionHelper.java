/*
 * Adds the public cookie _device_session_id to the shared SuningCaller, after calling prepare,
 * using the id from getDeviceSessionId; the cookie is skipped when that id is empty.
 */
package com.mivaro.mobile.microshop.base.initial;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

public class DeviceSessionHelper {

    private static boolean sInitialized;

    public static void initDeviceSession() {
        prepare();
        String id = getDeviceSessionId();
        if (!TextUtils.isEmpty(id)) {
            SuningCaller.getInstance().addPublicCookie("_device_session_id", id);
        }
    }

    public static void prepare() {
    }

    public static String getDeviceSessionId() {
        // Returns a fixed non-empty string, so initDeviceSession always adds the cookie.
        return "d88392aa-0483-48e0-ad5f-5e0c9a09a273";
    }
}
