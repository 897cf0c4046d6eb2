/*
 * Handler that keeps only a SoftReference to its Activity, so queued messages do not hold the
 * Activity strongly. handleMessage logs and returns when the Activity has been collected or is
 * finishing.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 持有 Activity 软引用的 Handler，Activity 已销毁或正在结束时只记录日志
 */
public class SafeActivityHandler extends Handler {

    private SoftReference<Activity> activityRef;

    public static String TAG = "SafeHandler";

    public SafeActivityHandler(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity mActivity = activityRef.get();
        if (mActivity == null || mActivity.isFinishing()) {
            EpaLog.debug(TAG, "activity is destory!");
            return;
        }
    }

}
