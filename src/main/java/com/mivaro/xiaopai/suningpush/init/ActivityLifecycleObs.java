/*
 * Tracks whether the app is in the foreground, using activity callbacks and memory-trim levels,
 * and keeps the result in the static state sAppState. A stop that leaves another task on top, or a
 * trim level meaning the UI is hidden, marks a front-to-back move and stamps frontToBackTime. The
 * next resume turns that into back-to-front and stamps backToFrontTime, which canShowAd compares.
 * The count of started activities drives the launchPlugin and exitPlugin hooks, which are empty
 * here for subclasses to override.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.selterel.tga.util.ActivityMgr;
import com.selterel.utils.android.Logger;

import java.util.List;

public class ActivityLifecycleObs implements Application.ActivityLifecycleCallbacks {

    public static final int STATE_NORMAL = 0; // 正常
    public static final int STATE_BACK_TO_FRONT = 1; // 后台切换到前台状态
    public static final int STATE_FRONT_TO_BACK = 2; // 前台切换到后台状态

    /**
     * Started minus stopped activities; it is 0 only while no activity is visible.
     */
    private int activeCount;

    private boolean isBackground;

    private boolean background;//后台
    private boolean flag;
    private static int sAppState;//app是否在下台后

    private static long backToFrontTime;
    private static long frontToBackTime;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityMgr.addActivity(activity);
        Logger.debug("onActivityCreated  : " + String.valueOf(activity.getClass()));

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
        isBackground = activeCount == 0;
        Logger.debug("onActivityStarted current background" + isBackground);
        // Fires only when the count goes from 0 to 1, so moving between activities while one is
        // still visible does not fire it again.
        if (activeCount == 1) {
            launchPlugin();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityMgr.addActivity(activity);
        Logger.debug("onActivityResumed 前台 ----" + (background || flag));
        // Either flag means the app was seen leaving the foreground: background comes from
        // onTrimMemory, flag from onActivityStopped. Both are cleared so only the first resume
        // after leaving counts as back-to-front.
        if(background || flag){
            background = false;
            flag = false;
            sAppState = STATE_BACK_TO_FRONT;
            backToFrontTime = System.currentTimeMillis();
        }else{
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("onActivityPaused 后台 ---- " +  activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        isBackground = activeCount == 0;
        Logger.debug("onActivityStopped current background" + isBackground + "  isCurAppTop:" + !isCurAppTop(activity));
        // Each stop asks the system which task is on top; if the top task is not this app's, the
        // state becomes front-to-back and the leave time is recorded.
        if(!isCurAppTop(activity)){
            sAppState = STATE_FRONT_TO_BACK;
            frontToBackTime = System.currentTimeMillis();
            flag = true;
        }else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityMgr.destroyActivity(activity);
        // Runs after the activity is dropped from ActivityMgr; exitPlugin is called only when no
        // started activity remains.
        if (activeCount == 0) {
            exitPlugin();
        }
    }


    /**
     * 根据内存回收级别判断app是否已切到后台
     */
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        {
            background = true;
        } else if(level == 80){
           background = !isCurAppTop(LzSdkApp.getAppContext());
        }

        if(background){
            frontToBackTime = System.currentTimeMillis();
            sAppState = STATE_FRONT_TO_BACK;
            Logger.debug("onTrimMemory: TRIM_MEMORY_UI_HIDDEN || TRIM_MEMORY_BACKGROUND");
        }else{
            sAppState = STATE_NORMAL;
        }
    }

    public void launchPlugin() {

    }


    public void exitPlugin() {

    }

    public boolean isBackground() {
        return sAppState == STATE_FRONT_TO_BACK;

    }
    /**
     * 当前app是否在前台
     */
    public static boolean isCurAppTop(Context context){
        // Returns false for a null context or an empty task list. Otherwise both the top and the
        // base activity of the first running task must belong to this package.
        if(context == null) return false;
        String sPackageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            String pkTop = topActivity.getPackageName();
            ComponentName bottomActivity = runningTaskInfo.get(0).baseActivity; // 根Activity的
            String pkBottom = bottomActivity.getPackageName();
            return pkTop.equals(sPackageName) && pkBottom.equals(sPackageName);
        }
        return false;
    }

    /**
     * 判断是否能展示广告
     * 从后台回到前台，且在后台停留超过一定时间
     */
    public static boolean canShowAd(){
        // The literal comparison is always true, so the threshold is 30,000 ms. For example,
        // leaving at 10,000 and coming back at 45,000 gives 35,000 > 30,000, so an ad may show,
        // but only while the state is still back-to-front.
        long showAdTime = "debug".equals("debug") ? 30 * 1000 : 60 * 1000;
        return sAppState == STATE_BACK_TO_FRONT && (backToFrontTime - frontToBackTime) > showAdTime;
    }
}
