/*
 * Small static helpers around activities: a foreground check through the shared lifecycle-callback
 * singleton, validity checks before touching an activity or fragment, launching the common web
 * container page, and running the manufacturer-specific system setup.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ActivityLifecycleCallbackImpl;
import com.mivaro.mobile.paysdk.kernel.system.SystemFactory;
import com.mivaro.mobile.paysdk.kernel.wap.CommonWapActivity;

public class ActivityUtils {

    public static boolean isAppBackground() {
        // Relies on ActivityLifecycleCallbackImpl tracking activities; the result is simply the
        // negation of its foreground flag.
        if (ActivityLifecycleCallbackImpl.getInstance().isForeground()) {
            EpaLog.debug("isAppBackground", "isAppBackground:false");
            return false;
        }
        EpaLog.debug("isAppBackground", "isAppBackground:true");
        return true;
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * The fragment is only examined when the activity is non-null and not finishing.
     */
    public static boolean isActivityOrFragmentInvalid(Activity activity, Fragment fragment) {
        return ActivityUtils.isActivityInvalid(activity) || fragment.isDetached();
    }

    /**
     * 打开帮助中心页面
     */
    public static void openHelpCenter(Activity activity, String url) {
        // CommonWapActivity reads the "url" and "defTitle" extras. This variant fixes the title to
        // the help-center text, while openWebPage lets the caller choose it.
        Intent intent = new Intent(activity, CommonWapActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("defTitle", "帮助中心");
        activity.startActivity(intent);
    }

    /**
     * 打开网页
     */
    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CommonWapActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("defTitle", title);
        activity.startActivity(intent);
    }

    public static void initSystem(Activity activity) {
        // A fresh adapter is created on every call, then initialised with the activity as its
        // Context.
        SystemFactory.create().init(activity);
    }
}
