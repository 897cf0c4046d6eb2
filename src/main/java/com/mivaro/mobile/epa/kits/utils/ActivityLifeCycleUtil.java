/*
 * Null-safe checks that tell whether an activity, or a fragment together with its host activity,
 * is no longer usable, so callers can skip UI work on a dead screen. The Context overload casts to
 * Activity and delegates. The fragment overloads treat a null fragment as gone, then check the
 * activity, then the fragment's detached state.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class ActivityLifeCycleUtil {

    public static boolean isActivityDestory(Context activity) {
        if (activity == null) {
            return true;
        } else {
            // The caller must pass an Activity; any other non-null Context makes this cast throw
            // ClassCastException.
            return isActivityDestory((Activity) activity);
        }
    }

    public static boolean isActivityDestory(Activity activity) {
        if (activity == null) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFragmentDestory(Activity activity, Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return isActivityDestory(activity) || fragment.isDetached();
    }

    public static boolean isFragmentDestory(Activity activity, android.app.Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return isActivityDestory(activity) || fragment.isDetached();
    }
}
