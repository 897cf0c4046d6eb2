/*
 * Holds process-wide static state for the library: the host Application, a device-permission
 * consent flag and one message callback. getInstance returns the stored Application, or null until
 * setContext has run, and setAndroidId hands its value straight to DeviceInfoUtil.
 */
package com.mivaro.mobile.epa.kits;

import android.app.Application;

import com.mivaro.mobile.epa.kits.utils.ActivityLifecycleCallbackImpl;
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;

public class EpaKitsApplication {
    private static Application mContext;
    /**
     * volatile lets the unsynchronized getter see a value written on another thread.
     */
    private static volatile boolean isAgreeDevicePermission;

    private static MsgCallback sMsgCallback;

    public static synchronized Application getInstance() {
        return mContext;
    }

    @Deprecated
    public static synchronized void setmContext(Application mContext) {
        EpaKitsApplication.setContext(mContext);
    }

    /**
     * Only the first non-null Application is kept, and the lifecycle callback is registered on it
     * once; null arguments and later calls change nothing.
     */
    public static synchronized void setContext(Application context) {
        if (context != null && mContext == null) {
            mContext = context;
            mContext.registerActivityLifecycleCallbacks(ActivityLifecycleCallbackImpl.getInstance());
        }
    }

    public static boolean isAgreeDevicePermission() {
        return isAgreeDevicePermission;
    }

    public static void setAgreeDevicePermission(boolean agreeDevicePermission) {
        isAgreeDevicePermission = agreeDevicePermission;
    }

    public static synchronized void setAndroidId(String andId) {
        DeviceInfoUtil.setSystemAndroidId(andId);
    }

    public static synchronized void setMsgCallback(MsgCallback sMsgCallback) {
        EpaKitsApplication.sMsgCallback = sMsgCallback;
    }

    public static MsgCallback getMsgCallback() {
        return sMsgCallback;
    }

    public interface MsgCallback {
        void onUpdate(String strMsgRead, String strMsgAll);
    }
}
