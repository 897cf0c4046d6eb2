/*
 * Static lookups that let React modules reach the current mini-program activity and native host.
 * Every method goes through SMPManager.getInstance(), so results reflect whatever activity and
 * host it holds at call time. The context argument is not read, except where getViewManager hands
 * it to the host's getViewManager.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.sloader.SMPInfo;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;

public class SMPContext {
    public static String getCurrentPageId(ReactContext context){
        // Page id, app id and SMPInfo are all read from the activity SMPManager currently holds,
        // whichever context is passed.
        return getPreLoadReactActivity(context).getCurrentPageId();
    }
    public static String getCurrentAppId(ReactContext context){
        return getPreLoadReactActivity(context).getAppId();
    }
    public static SMPInfo getSMPInfo(ReactContext context){
        return getPreLoadReactActivity(context).getSMPInfo();
    }
    public static ViewManager getViewManager(ReactApplicationContext context,Class clazz){
        return getSMPNativeHost(context).getViewManager(context,clazz);
    }
    public static SMPNativeHost getSMPNativeHost(ReactContext context){
        // The cast assumes the host is an SMPNativeHost; another host type throws
        // ClassCastException.
        return (SMPNativeHost) SMPManager.getInstance().getReactNativeHost();
    }
    public static PermissionAwareActivity getPermissionAwareActivity(ReactContext context){
        return SMPManager.getInstance().getSMPActivity();
    }
    public static PreLoadReactActivity getPreLoadReactActivity(ReactContext context){
        return SMPManager.getInstance().getSMPActivity();
    }
    public static SMPActivity getSMPActivity(ReactContext context){
        // Likewise assumes the held activity is an SMPActivity.
        return (SMPActivity)SMPManager.getInstance().getSMPActivity();
    }

    /**
     * 判断Activity是否仍在运行（未结束且未Destroy）
     */
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices are judged by isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
