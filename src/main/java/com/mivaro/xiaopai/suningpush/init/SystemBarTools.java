/*
 * Sets the status bar to white the first time an activity class is resumed, skipping the live
 * camera screen and the React Native activities. A map keyed by class name remembers which classes
 * have already been handled. Destroying an activity removes its key, so the next instance of that
 * class gets the color again.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import cn.plu.sdk.react.ReactNative1Activity;
import cn.plu.sdk.react.ReactNative2Activity;
import cn.plu.sdk.react.ReactNativeActivity;

import com.selterel.utils.android.Logger;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;

import java.util.HashMap;
import java.util.Map;

public class SystemBarTools {
    private Map<String, Boolean> canChangeStatusBarMap = new HashMap<String, Boolean>();
    /**
     * Returns false for the camera live activity and the three React Native activity classes;
     * exact class equality is used, so their subclasses are still handled.
     */
    private boolean needHandle(Activity activity){
        //是否需要处理全屏状态栏设置
        Class<?> clazz = activity.getClass();
        if(clazz != null){
            if(clazz == CameraLiveActivity.class){
                //直播
                return false;
            }
            if(clazz == ReactNativeActivity.class
                    || clazz == ReactNative1Activity.class
                    || clazz == ReactNative2Activity.class){
                return false;
            }
        }else{
            return false;
        }
        return true;
    }
    public void onActivityResumed( Activity activity) {
        if(activity == null){
            return;
        }
        if(!needHandle(activity)){
            return;
        }
        String className = activity.getClass().getName();
        if(TextUtils.isEmpty(className)){
            return;
        }
        Boolean canChangeStatusBar = canChangeStatusBarMap.get(className);
        // Only a stored false stops the call. Since only false is ever stored, the presence of a
        // key is what skips the class.
        if(canChangeStatusBar != null && canChangeStatusBar.booleanValue() == false){
            return;
        }
        // The key is stored before the color is applied, so later resumes of the same class skip
        // this even if setColor throws.
        canChangeStatusBarMap.put(className, false);
        Logger.info("SystemBarTools SDK_INT=" + Build.VERSION.SDK_INT);
        StatusBarUtils.setColor(activity, Color.WHITE);
    }

    public void onActivityDestroyed( Activity activity) {
        if(activity == null){
            return;
        }
        String className = activity.getClass().getName();
        if(TextUtils.isEmpty(className)){
            return;
        }
        // Removal is by class name, so destroying one instance clears the mark for every live
        // instance of that class.
        canChangeStatusBarMap.remove(className);
    }
}
