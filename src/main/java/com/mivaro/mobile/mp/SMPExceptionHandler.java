/*
 * Handles exceptions raised by React Native native-module calls. It logs the exception text,
 * passes the app id of the newest SMP activity (or an empty string when none is tracked) to
 * SMPVersion.saveVersionInfo with an empty second value, then ends the process with
 * System.exit(0).
 */
package com.mivaro.mobile.mp;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;

public class SMPExceptionHandler implements NativeModuleCallExceptionHandler {
    private Application context;

    public SMPExceptionHandler(Application context) {
        this.context = context;
    }

    @Override
    public void handleException(Exception e) {
        reportException(e.toString());
        PreLoadReactActivity activity = SMPManager.getInstance().getSMPActivity();
        String appId = activity == null ? "" : activity.getAppId();
        SMPVersion.saveVersionInfo(context, appId, "");
        System.exit(0);
    }

    /**
     * 将异常信息输出到日志
     */
    private void reportException(String exception) {
        Log.e("SMPExceptionHandler", exception);
    }
}
