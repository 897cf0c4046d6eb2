/*
 * Tracks which activity is on screen and whether the app is in the foreground, by receiving every
 * activity lifecycle event once registered with the Application. Started and stopped events keep a
 * count that drives the foreground flag. Created and resumed events record the current activity,
 * and destroyed clears it only for that same instance. A single shared instance comes from
 * getInstance, so every reader sees the state fed by the registered callbacks.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 在Application入口处注册 Application.ActivityLifecycleCallbacks,
 * 动态的捕获到显示在前台的Activity以及和前后台状态的切换
 *
 */
public final class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycleCallbackImpl";

    /**
     * Created lazily by getInstance, which uses double-checked locking so only one instance is
     * built when threads race on first use.
     */
    private static ActivityLifecycleCallbackImpl mActLifeCallBackImpl;
    private Activity mCurrentShowActivity ;
    public boolean isForeground() {
        return isForeground;
    }

    public Activity getCurrentShowActivity() {
        return mCurrentShowActivity;
    }
    /**
     * Number of activities started but not yet stopped. Example: A starts (1), B starts (2), A
     * stops (1) and the app stays foreground; B stops (0) and isForeground turns false.
     */
    private int mCount = 0;

    private boolean isForeground = false;


    private ActivityLifecycleCallbackImpl() {

    }

    public static ActivityLifecycleCallbackImpl getInstance() {

        if (null == mActLifeCallBackImpl) {
            synchronized (ActivityLifecycleCallbackImpl.class) {
                if (null == mActLifeCallBackImpl) {
                    mActLifeCallBackImpl = new ActivityLifecycleCallbackImpl();
                }
            }
        }
        return mActLifeCallBackImpl;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so a newly created activity is reported as current
        // even before it resumes.
        mCurrentShowActivity = activity;
        LogUtils.d(TAG, "onActivityCreated:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mCount++;
        LogUtils.d(TAG, "onActivityStarted:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag turns true only on resume, but it turns false only when the started count drops
        // to zero in onActivityStopped.
        isForeground = true;
        mCurrentShowActivity = activity;
        LogUtils.d(TAG, "onActivityResumed:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d(TAG, "onActivityPaused:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mCount--;
        if (mCount == 0) {
            isForeground = false;
        }
        LogUtils.d(TAG, "onActivityStopped:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d(TAG, "onActivitySaveInstanceState:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check, so destroying an older activity in the back stack does not clear the
        // reference to the one now shown.
        if (mCurrentShowActivity == activity) {
            mCurrentShowActivity = null;
        }
        LogUtils.d(TAG, "onActivityDestroyed:" + activity.getClass().getSimpleName() + "  isForeground:" + isForeground);
    }

    /**
     * 获取当前正在展示页面的页面名字
     * @return
     */
    public String getCurrentActivityClassName() {
        // Returns the empty string when no activity is recorded, and the fully qualified class
        // name otherwise, not the simple name used in the logs.
        String activityName = "";
        if (mCurrentShowActivity != null) {
            activityName = mCurrentShowActivity.getClass().getName();
        }
        return activityName;
    }

}
